package id.unum.types;

import lombok.Data;

@Data
public class EncryptedData {
  /** Base64 text, as are iv and key. */
  String data;
  String iv;
  String key;
  String algorithm;
}
