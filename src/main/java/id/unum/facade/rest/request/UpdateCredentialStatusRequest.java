package id.unum.facade.rest.request;

import lombok.Data;

@Data
public class UpdateCredentialStatusRequest {
  /** "valid" or "revoked". */
  String status;
}
