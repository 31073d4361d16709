/*
 * Public key entry whose five fields DtoToProto copies one for one into protobuf.
 */
package id.unum.types;

import lombok.Data;

@Data
public class PublicKeyInfo {
  String id;
  String publicKey;
  String encoding;
  String type;
  String status;
}
