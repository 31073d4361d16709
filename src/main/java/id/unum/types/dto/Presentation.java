/*
 * Plain form of a presentation: types, credentials, request uuid and verifier DID.
 */
package id.unum.types.dto;

import java.util.List;

import lombok.Data;

@Data
public class Presentation {
  List<String> type;
  List<Credential> verifiableCredential;
  String presentationRequestUuid;
  String verifierDid;
}
