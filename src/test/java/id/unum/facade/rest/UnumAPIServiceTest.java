/*
 * Drives UnumAPIService through a real Retrofit client against one ApiServerStub. The stub is
 * started in @BeforeAll, stopped in @AfterAll, and shared by every test in the class. Each call
 * goes through body(), which checks the HTTP status before the decoded body is compared. The tests
 * cover registration with DID document lookup, credential issue and revocation, presentation
 * requests, SMS and email, receipts, and the stub's error codes. Because state lives in the one
 * stub, whatever a test stores stays visible to the tests that run after it.
 */
package id.unum.facade.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.ByteString;

import id.unum.facade.rest.request.RegisterIssuerRequest;
import id.unum.facade.rest.request.RegisterVerifierRequest;
import id.unum.facade.rest.request.SendMessageRequest;
import id.unum.facade.rest.request.UpdateCredentialStatusRequest;
import id.unum.protos.credential.v1.CredentialRequest;
import id.unum.protos.credential.v1.EncryptedCredential;
import id.unum.protos.credential.v1.IssueCredentialRequest;
import id.unum.protos.crypto.v1.EncryptedData;
import id.unum.protos.didDocument.v1.DidDocument;
import id.unum.protos.externalMessage.v1.ExternalMessage;
import id.unum.protos.issuer.v1.Issuer;
import id.unum.protos.presentationRequest.v1.PresentationRequest;
import id.unum.protos.presentationRequestEnriched.v1.PresentationRequestEnriched;
import id.unum.protos.receipt.v1.PresentationVerifiedReceiptOptions;
import id.unum.protos.receipt.v1.Receipt;
import id.unum.protos.verifier.v1.Verifier;
import id.unum.stubs.ApiServerStub;
import id.unum.types.PublicKeyInfo;
import id.unum.types.dto.VersionInfo;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

class UnumAPIServiceTest {
  static final String TOKEN = "Bearer test-token";
  static ApiServerStub stub;
  static UnumAPIService api;

  @BeforeAll
  static void start() throws IOException {
    stub = new ApiServerStub();
    stub.start();
    // The protobuf converter precedes Jackson, which accepts any type and would otherwise claim
    // the protobuf messages too.
    api = new Retrofit.Builder().baseUrl(stub.url())
        .addConverterFactory(ProtoConverterFactory.create())
        .addConverterFactory(JacksonConverterFactory.create())
        .build().create(UnumAPIService.class);
  }

  @AfterAll
  static void stop() {
    stub.stop();
  }

  /**
   * Fails the test on any status other than 200 before returning the body, so an error appears as
   * an assertion failure rather than as a null body further on.
   */
  static <T> T body(Call<T> call) throws IOException {
    Response<T> response = call.execute();
    assertEquals(200, response.code());
    return response.body();
  }

  /**
   * Sets only the id and the key text; getDidDocKey finds a key by the id that follows "#".
   */
  static PublicKeyInfo key(String id) {
    PublicKeyInfo key = new PublicKeyInfo();
    key.setId(id);
    key.setPublicKey("pem-" + id);
    return key;
  }

  @Test
  void registersIssuerAndServesItsDidDocumentAndKey() throws IOException {
    RegisterIssuerRequest request = new RegisterIssuerRequest();
    request.setCustomerUuid("customer-1");
    request.setPublicKeyInfo(List.of(key("k1"), key("k2")));

    Issuer issuer = body(api.registerIssuer(TOKEN, request));
    assertEquals("customer-1", issuer.getCustomerUuid());
    assertTrue(issuer.getIsAuthorized());

    // The bare DID returns the whole document; with "#k2" appended below, the stub returns only
    // the key entry whose id matches.
    DidDocument document = body(api.getDidDoc(TOKEN, issuer.getDid()));
    assertEquals(issuer.getDid(), document.getId());
    assertEquals(2, document.getPublicKeyCount());

    assertEquals("pem-k2", body(api.getDidDocKey(TOKEN, issuer.getDid() + "#k2")).getPublicKey());
  }

  @Test
  void issuesChecksAndRevokesCredential() throws IOException {
    IssueCredentialRequest request = IssueCredentialRequest.newBuilder()
        .addCredentials(EncryptedCredential.newBuilder().setCredentialId("cred-1")
            .setData(EncryptedData.newBuilder().setData(ByteString.copyFromUtf8("secret"))))
        .build();
    assertTrue(body(api.issueCredential(TOKEN, request)).isSuccess());
    // A newly issued credential reads "valid"; after the PATCH below it reads "revoked".
    assertEquals("valid", body(api.checkCredentialStatus(TOKEN, "cred-1")).getStatus());

    UpdateCredentialStatusRequest revocation = new UpdateCredentialStatusRequest();
    revocation.setStatus("revoked");
    assertTrue(body(api.updateCredentialStatus(TOKEN, "cred-1", revocation)).isSuccess());
    assertEquals("revoked", body(api.checkCredentialStatus(TOKEN, "cred-1")).getStatus());
  }

  @Test
  void registersVerifier() throws IOException {
    VersionInfo version = new VersionInfo();
    version.setSdkVersion("v3");
    RegisterVerifierRequest request = new RegisterVerifierRequest();
    request.setCustomerUuid("customer-1");
    request.setPublicKeyInfo(List.of(key("k1")));
    request.setUrl("https://verifier.test");
    request.setVersionInfo(List.of(version));

    Verifier verifier = body(api.registerVerifier(TOKEN, request));
    assertTrue(verifier.getIsAuthorized());
    assertEquals("https://verifier.test", verifier.getUrl());
    assertEquals("v3", verifier.getVersionInfo(0).getSdkVersion());
  }

  @Test
  void sendsAndFetchesPresentationRequest() throws IOException {
    PresentationRequest request = PresentationRequest.newBuilder().setVerifier("did:unum:verifier")
        .addCredentialRequests(CredentialRequest.newBuilder().setType("EmailCredential")).build();

    PresentationRequestEnriched sent = body(api.sendRequest(TOKEN, request));
    String uuid = sent.getPresentationRequest().getUuid();
    // The echoed request must equal the one sent with only the uuid filled in, because the stub
    // assigns a random uuid when none is given. The deeplink is the stub's base URL followed by
    // "presentationRequest/" and that uuid.
    assertEquals(request.toBuilder().setUuid(uuid).build(), sent.getPresentationRequest());
    assertEquals(stub.url() + "presentationRequest/" + uuid, sent.getDeeplink());

    // getPresentationRequest wraps the stored enriched request, so its inner message equals what
    // sendRequest returned.
    assertEquals(sent, body(api.getPresentationRequest(TOKEN, uuid)).getPresentationRequest());
  }

  @Test
  void sendsSmsAndEmail() throws IOException {
    ExternalMessage sms = ExternalMessage.newBuilder().setTo("+15550100").setDeeplink("link-1").build();
    assertTrue(body(api.sendSms(TOKEN, sms)).isSuccess());
    SendMessageRequest email = new SendMessageRequest();
    email.setTo("holder@test");
    email.setDeeplink("link-2");
    assertTrue(body(api.sendEmail(TOKEN, email)).isSuccess());

    // The email travels as JSON but the stub stores it as an ExternalMessage, so both entries
    // compare as protobuf values in send order. No other test in this class sends messages, so the
    // outbox holds exactly these two.
    assertEquals(List.of(sms, ExternalMessage.newBuilder().setTo("holder@test").setDeeplink("link-2").build()),
        stub.outbox);
  }

  @Test
  void createsPresentationVerifiedReceipt() throws IOException {
    Receipt receipt = body(api.createPresentationVerifiedReceipt(TOKEN, PresentationVerifiedReceiptOptions
        .newBuilder().setVerifier("did:unum:verifier").setSubject("did:unum:subject")
        .setIsVerified(true).setRequestUuid("req-1").build()));

    assertEquals("PresentationVerified", receipt.getType());
    assertEquals("did:unum:subject", receipt.getSubject());
    assertTrue(receipt.getIsVerified());
    assertEquals("req-1", receipt.getRequestUuid());
  }

  @Test
  void refusesCallerMistakes() throws IOException {
    // Each call triggers one refusal. A token without the "Bearer " prefix gets 401. An id never
    // issued gets 404. An SMS with no recipient gets 400, because the stub rejects an empty "to".
    assertEquals(401, api.checkCredentialStatus("test-token", "cred-1").execute().code());
    assertEquals(404, api.checkCredentialStatus(TOKEN, "unknown").execute().code());
    assertEquals(400, api.sendSms(TOKEN, ExternalMessage.newBuilder().setDeeplink("link").build()).execute().code());
  }
}
