/*
 * A DID document as plain data: its id and public key entries.
 */
package id.unum.dto;

import id.unum.types.PublicKeyInfo;

import java.util.List;

import lombok.Data;

@Data
public class DidDocument {
  String id;
  List<PublicKeyInfo> publicKey;
}
