package id.unum.dto;

import lombok.Data;

@Data
public class CredentialStatusInfo {
  String credentialId;
  /** "valid" or "revoked". */
  String status;
}
