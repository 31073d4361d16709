/*
 * Body for registering a verifier: customer uuid and public keys as for an issuer, plus the url
 * and version entries that RegisteredVerifier carries back.
 */
package id.unum.facade.rest.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import id.unum.types.PublicKeyInfo;
import id.unum.types.dto.VersionInfo;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterVerifierRequest {
  String customerUuid;
  List<PublicKeyInfo> publicKeyInfo;
  /**
   * Sent alongside the keys so the registered verifier record can report it back in its url field.
   */
  String url;
  List<VersionInfo> versionInfo;

  public String getCustomerUuid() {
    return customerUuid;
  }

  public List<PublicKeyInfo> getPublicKeyInfo() {
    return publicKeyInfo;
  }

  public String getUrl() {
    return url;
  }

  public List<VersionInfo> getVersionInfo() {
    return versionInfo;
  }

  public void setCustomerUuid(String customerUuid) {
    this.customerUuid = customerUuid;
  }

  public void setPublicKeyInfo(List<PublicKeyInfo> publicKeyInfo) {
    this.publicKeyInfo = publicKeyInfo;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVersionInfo(List<VersionInfo> versionInfo) {
    this.versionInfo = versionInfo;
  }
}
