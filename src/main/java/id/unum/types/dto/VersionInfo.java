/*
 * SDK version and URL entry, listed in a verifier registration.
 */
package id.unum.types.dto;

import lombok.Data;

@Data
public class VersionInfo {
  String sdkVersion;
  String url;
}
