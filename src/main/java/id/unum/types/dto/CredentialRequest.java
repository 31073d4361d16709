/*
 * One credential type a verifier asks for, its accepted issuers, and whether it is required.
 */
package id.unum.types.dto;

import java.util.List;

import lombok.Data;

@Data
public class CredentialRequest {
  String type;
  List<String> issuers;
  boolean required;
}
