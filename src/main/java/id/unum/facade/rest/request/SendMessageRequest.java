/*
 * Recipient and deeplink of an email, posted as JSON to the email route.
 */
package id.unum.facade.rest.request;

import lombok.Data;

@Data
public class SendMessageRequest {
  String to;
  String deeplink;
}
