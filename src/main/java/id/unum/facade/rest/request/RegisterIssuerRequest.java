/*
 * Body for registering an issuer: the customer uuid plus the public keys to register, sent as-is
 * by registerIssuer.
 */
package id.unum.facade.rest.request;

import id.unum.types.PublicKeyInfo;

import java.util.List;

import lombok.Data;

@Data
public class RegisterIssuerRequest {
  String customerUuid;
  /**
   * Keeps the caller's list reference; it is serialized when the call runs, not when it is set.
   */
  List<PublicKeyInfo> publicKeyInfo;

  public String getCustomerUuid() {
    return customerUuid;
  }

  public List<PublicKeyInfo> getPublicKeyInfo() {
    return publicKeyInfo;
  }

  public void setCustomerUuid(String customerUuid) {
    this.customerUuid = customerUuid;
  }

  public void setPublicKeyInfo(List<PublicKeyInfo> publicKeyInfo) {
    this.publicKeyInfo = publicKeyInfo;
  }
}
