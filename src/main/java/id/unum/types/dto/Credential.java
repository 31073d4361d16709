package id.unum.types.dto;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class Credential {
  String id;
  /** The subject as JSON text; ProtoToDto.convertCredentialSubject reads it. */
  String credentialSubject;
  String issuer;
  List<String> type;
  Date issuanceDate;
  Date expirationDate;
}
