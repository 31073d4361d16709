/*
 * Walks one credential through its life against a local ApiServerStub. The DID from issuer
 * registration becomes the credential's issuer and the accepted issuer of the later presentation
 * request. The status checks rely on "credential-1" having been issued first. DtoToProto and
 * ProtoToDto translate between the plain classes and the protobuf messages the client sends. The
 * stub is stopped in finally, so its server shuts down even when a call throws.
 */
package id.unum.example;

import static java.nio.charset.StandardCharsets.UTF_8;

import id.unum.converter.DtoToProto;
import id.unum.converter.ProtoToDto;
import id.unum.facade.rest.UnumAPIService;
import id.unum.facade.rest.request.RegisterIssuerRequest;
import id.unum.facade.rest.request.UpdateCredentialStatusRequest;
import id.unum.protos.credential.v1.EncryptedCredential;
import id.unum.protos.credential.v1.IssueCredentialRequest;
import id.unum.protos.issuer.v1.Issuer;
import id.unum.stubs.ApiServerStub;
import id.unum.types.EncryptedData;
import id.unum.types.PublicKeyInfo;
import id.unum.types.dto.CredentialRequest;
import id.unum.types.dto.PresentationRequest;
import id.unum.types.dto.PresentationRequestEnriched;

import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

/**
 * Registers an issuer, issues a credential, revokes it and sends a presentation request, against
 * the stand-in API server in stubs/.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    ApiServerStub stub = new ApiServerStub();
    stub.start();
    try {
      // Retrofit tries converter factories in the order they were added. The protobuf factory
      // handles only protobuf messages, while the Jackson factory accepts any type, so Jackson
      // must come last or it would claim the protobuf types too.
      UnumAPIService api = new Retrofit.Builder().baseUrl(stub.url())
          .addConverterFactory(ProtoConverterFactory.create())
          .addConverterFactory(JacksonConverterFactory.create())
          .build().create(UnumAPIService.class);
      String token = "Bearer example-token";

      RegisterIssuerRequest registration = new RegisterIssuerRequest();
      registration.setCustomerUuid("customer-1");
      registration.setPublicKeyInfo(List.of(key("signing"), key("encryption")));
      // body() is null for a non-2xx response, so a failed registration surfaces as a
      // NullPointerException on getDid().
      Issuer issuer = api.registerIssuer(token, registration).execute().body();
      System.out.println("Registered issuer: " + issuer.getDid());

      SecretKey aes = KeyGenerator.getInstance("AES").generateKey();
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // No IV is passed, so in encrypt mode the cipher creates a random one, which getIV() reads
      // back below.
      cipher.init(Cipher.ENCRYPT_MODE, aes);
      Base64.Encoder base64 = Base64.getEncoder();
      EncryptedData data = new EncryptedData();
      // Ciphertext, IV and key are stored as Base64 text; DtoToProto.convertEncryptedDataToProto
      // decodes them back into bytes.
      data.setData(base64.encodeToString(cipher.doFinal("{\"email\":\"a@b.c\"}".getBytes(UTF_8))));
      data.setIv(base64.encodeToString(cipher.getIV()));
      data.setKey(base64.encodeToString(aes.getEncoded()));
      data.setAlgorithm("AES/CBC/PKCS5Padding");
      IssueCredentialRequest issue = IssueCredentialRequest.newBuilder()
          .addCredentials(EncryptedCredential.newBuilder().setCredentialId("credential-1")
              .setSubject("did:unum:subject").setIssuer(issuer.getDid())
              .setData(DtoToProto.convertEncryptedDataToProto(data)))
          .build();
      System.out.println("Issued: " + api.issueCredential(token, issue).execute().body().isSuccess());
      System.out.println("Status: " + api.checkCredentialStatus(token, "credential-1").execute().body().getStatus());

      UpdateCredentialStatusRequest revocation = new UpdateCredentialStatusRequest();
      revocation.setStatus("revoked");
      api.updateCredentialStatus(token, "credential-1", revocation).execute();
      // Against the stub this prints "valid" before the PATCH and "revoked" after it, because the
      // PATCH replaces the stored status of an issued id. The PATCH response is not read, so a
      // failed update shows only as an unchanged status.
      System.out.println("Status after revoking: "
          + api.checkCredentialStatus(token, "credential-1").execute().body().getStatus());

      CredentialRequest wanted = new CredentialRequest();
      wanted.setType("EmailCredential");
      wanted.setIssuers(List.of(issuer.getDid()));
      wanted.setRequired(true);
      PresentationRequest request = new PresentationRequest();
      request.setVerifier("did:unum:verifier");
      request.setHolderAppUuid("holder-app-1");
      request.setCredentialRequests(List.of(wanted));
      // The request carries no uuid, so the stub assigns a random one, and the deeplink ends in
      // "presentationRequest/" plus that uuid.
      PresentationRequestEnriched sent = ProtoToDto.convertPresentationRequestEnriched(
          api.sendRequest(token, DtoToProto.convertPresentationRequestToProto(request)).execute().body());
      System.out.println("Presentation request deeplink: " + sent.getDeeplink());
    } finally {
      stub.stop();
    }
  }

  /**
   * Sets only the id and the key text; encoding, type and status stay null.
   */
  static PublicKeyInfo key(String id) {
    PublicKeyInfo key = new PublicKeyInfo();
    key.setId(id);
    key.setPublicKey("public key " + id);
    return key;
  }
}
