/*
 * Checks the DTO-to-protobuf converters one message type at a time. Credential request lists must
 * keep their order and fields, and a presentation request must keep its ids and nested requests.
 * Encrypted data must be Base64-decoded into bytes, and DID documents and key lists must carry
 * every key field. Two helpers build the DTO inputs with fixed values, so each assertion compares
 * against known strings.
 */
package id.unum.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.protobuf.InvalidProtocolBufferException;

import id.unum.protos.credential.v1.CredentialRequest;
import id.unum.protos.crypto.v1.EncryptedData;
import id.unum.protos.didDocument.v1.DidDocument;
import id.unum.protos.presentationRequest.v1.PresentationRequest;
import id.unum.types.PublicKeyInfo;

import java.util.List;

import org.junit.jupiter.api.Test;

class DtoToProtoTest {

  /**
   * Every request gets the same single issuer, so in the ordering test only type and required tell
   * the two apart.
   */
  static id.unum.types.dto.CredentialRequest credentialRequest(String type, boolean required) {
    id.unum.types.dto.CredentialRequest request = new id.unum.types.dto.CredentialRequest();
    request.setType(type);
    request.setIssuers(List.of("did:unum:issuer"));
    request.setRequired(required);
    return request;
  }

  /**
   * Fills all five fields so convertsPublicKeyInfoList can check that each one is copied; the key
   * text is "pem-" plus the id, such as "pem-k1".
   */
  static PublicKeyInfo key(String id) {
    PublicKeyInfo key = new PublicKeyInfo();
    key.setId(id);
    key.setPublicKey("pem-" + id);
    key.setEncoding("pem");
    key.setType("secp256r1");
    key.setStatus("valid");
    return key;
  }

  @Test
  void convertsCredentialRequestsInOrder() throws Exception {
    List<CredentialRequest> protos = DtoToProto.convertCredentialsToProtos(
        List.of(credentialRequest("EmailCredential", true), credentialRequest("PhoneCredential", false)));

    assertEquals(2, protos.size());
    assertEquals("EmailCredential", protos.get(0).getType());
    assertEquals(List.of("did:unum:issuer"), protos.get(0).getIssuersList());
    assertEquals(true, protos.get(0).getRequired());
    assertEquals("PhoneCredential", protos.get(1).getType());
    assertEquals(false, protos.get(1).getRequired());
  }

  @Test
  void convertsPresentationRequest() throws Exception {
    id.unum.types.dto.PresentationRequest dto = new id.unum.types.dto.PresentationRequest();
    dto.setUuid("req-1");
    dto.setVerifier("did:unum:verifier");
    dto.setHolderAppUuid("app-1");
    dto.setCredentialRequests(List.of(credentialRequest("EmailCredential", true)));

    PresentationRequest proto = DtoToProto.convertPresentationRequestToProto(dto);

    assertEquals("req-1", proto.getUuid());
    assertEquals("did:unum:verifier", proto.getVerifier());
    assertEquals("app-1", proto.getHolderAppUuid());
    assertEquals("EmailCredential", proto.getCredentialRequests(0).getType());
  }

  @Test
  void decodesEncryptedDataFromBase64AndRefusesOtherText() throws Exception {
    id.unum.types.EncryptedData dto = new id.unum.types.EncryptedData();
    // The three fields are Base64 text whose decoded UTF-8 bytes the assertions below expect. The
    // algorithm is not encoded and must pass through unchanged.
    dto.setData("aGVsbG8=");
    dto.setIv("aXY=");
    dto.setKey("a2V5");
    dto.setAlgorithm("aes-256-cbc");

    EncryptedData proto = DtoToProto.convertEncryptedDataToProto(dto);

    assertEquals("hello", proto.getData().toStringUtf8());
    assertEquals("iv", proto.getIv().toStringUtf8());
    assertEquals("key", proto.getKey().toStringUtf8());
    assertEquals("aes-256-cbc", proto.getAlgorithm());

    // One malformed field is enough to fail the whole conversion, and the test requires it to be
    // reported as InvalidProtocolBufferException rather than any other exception type.
    dto.setData("not base64!");
    assertThrows(InvalidProtocolBufferException.class, () -> DtoToProto.convertEncryptedDataToProto(dto));
  }

  @Test
  void convertsDidDocumentWithItsKeys() throws Exception {
    id.unum.dto.DidDocument dto = new id.unum.dto.DidDocument();
    dto.setId("did:unum:1");
    dto.setPublicKey(List.of(key("k1"), key("k2")));

    DidDocument proto = DtoToProto.convertDidDocumentToProto(dto);

    assertEquals("did:unum:1", proto.getId());
    assertEquals(2, proto.getPublicKeyCount());
    // Reading index 1 checks that the second key arrives in its place, not just that the count is
    // right.
    assertEquals("pem-k2", proto.getPublicKey(1).getPublicKey());
  }

  @Test
  void convertsPublicKeyInfoList() throws Exception {
    List<id.unum.protos.crypto.v1.PublicKeyInfo> protos =
        DtoToProto.convertPublicKeyInfoListToProto(List.of(key("k1"), key("k2")));

    assertEquals(2, protos.size());
    assertEquals("k1", protos.get(0).getId());
    assertEquals("pem-k1", protos.get(0).getPublicKey());
    assertEquals("pem", protos.get(0).getEncoding());
    assertEquals("secp256r1", protos.get(0).getType());
    assertEquals("valid", protos.get(0).getStatus());
    assertEquals("k2", protos.get(1).getId());
  }
}
