/*
 * A Lombok-generated builder and accessors hold the subject JSON tree, the issuer, the type list
 * and an expiration date that may be null.
 */
package id.unum.domain;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CredentialOptions {
    
    ObjectNode credentialSubject;
    String issuer;
    List<String> type;
    @Nullable
    Date expirationDate;

}
