/*
 * Holds a registered verifier as read from JSON: the same customer uuid, name and authorization
 * flag as an issuer, plus the verifier's url and its version entries, with explicit accessors that
 * Lombok's @Data leaves in place.
 */
package id.unum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import id.unum.domain.BaseEntity;
import id.unum.types.dto.VersionInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Extra JSON keys are ignored on read, and equals and hashCode use only this class's five fields,
 * never BaseEntity's.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredVerifier extends BaseEntity {
  String customerUuid;
  String name;

  @JsonProperty("isAuthorized")
  boolean isAuthorized;
  String url;
  /**
   * Stored and returned as the same list reference, so changes made through the getter show up in
   * this object.
   */
  List<VersionInfo> versionInfo;

  public String getCustomerUuid() {
    return customerUuid;
  }

  public String getName() {
    return name;
  }

  public boolean isAuthorized() {
    return isAuthorized;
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

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Keeps the JSON key isAuthorized on input, since a setter named setAuthorized would otherwise
   * bind to authorized.
   */
  @JsonProperty("isAuthorized")
  public void setAuthorized(boolean isAuthorized) {
    this.isAuthorized = isAuthorized;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVersionInfo(List<VersionInfo> versionInfo) {
    this.versionInfo = versionInfo;
  }
}
