/*
 * A verifier's request for credentials, addressed to a holder app by uuid.
 */
package id.unum.types.dto;

import java.util.List;

import lombok.Data;

@Data
public class PresentationRequest {
  String uuid;
  String verifier;
  String holderAppUuid;
  List<CredentialRequest> credentialRequests;
}
