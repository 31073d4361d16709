/*
 * Holds a registered issuer's customer uuid, name and authorization flag as read from JSON,
 * keeping hand-written accessors beside Lombok's @Data, which then only supplies equals, hashCode
 * and toString.
 */
package id.unum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import id.unum.domain.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Unknown JSON keys are skipped rather than failing the read, and equality compares only the
 * fields declared here, not those of BaseEntity.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredIssuer extends BaseEntity {
  String customerUuid;
  String name;
  @JsonProperty("isAuthorized")
  boolean isAuthorized;

  public String getCustomerUuid() {
    return customerUuid;
  }

  public String getName() {
    return name;
  }

  public boolean isAuthorized() {
    return isAuthorized;
  }

  public void setCustomerUuid(String customerUuid) {
    this.customerUuid = customerUuid;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Named like the field so input under the key isAuthorized reaches this setter, whose bean name
   * alone would be authorized.
   */
  @JsonProperty("isAuthorized")
  public void setAuthorized(boolean isAuthorized) {
    this.isAuthorized = isAuthorized;
  }
}
