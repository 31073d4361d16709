/*
 * A presentation request paired with the deeplink a holder uses to open it.
 */
package id.unum.types.dto;

import lombok.Data;

@Data
public class PresentationRequestEnriched {
  PresentationRequest presentationRequest;
  String deeplink;
}
