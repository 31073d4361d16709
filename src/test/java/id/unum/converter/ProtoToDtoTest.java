/*
 * Checks the protobuf-to-DTO converters against hand-built messages. Timestamps must become Date
 * values with millisecond precision, and nested presentation requests and credential lists must
 * come across whole. Credential subject JSON text must parse into a map, and issuer and verifier
 * messages must map isAuthorized and version info. A shared REQUEST and the credential builder
 * feed several tests, and assertRequest checks the common fields wherever a converter yields a
 * presentation request.
 */
package id.unum.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.google.protobuf.util.Timestamps;

import id.unum.dto.CredentialStatusInfo;
import id.unum.dto.RegisteredIssuer;
import id.unum.dto.RegisteredVerifier;
import id.unum.facade.rest.request.PresentationRequestCreateRequest;
import id.unum.protos.credential.v1.Credential;
import id.unum.protos.credential.v1.CredentialRequest;
import id.unum.protos.issuer.v1.Issuer;
import id.unum.protos.presentation.v1.Presentation;
import id.unum.protos.presentationRequest.v1.PresentationRequest;
import id.unum.protos.presentationRequestEnriched.v1.PresentationRequestEnriched;
import id.unum.protos.verifier.v1.Verifier;
import id.unum.protos.verifier.v1.VersionInfo;
import id.unum.types.CredentialSubject;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProtoToDtoTest {

  /**
   * Built once and shared by several tests; protobuf messages are immutable, so no test can change
   * it for another.
   */
  static final PresentationRequest REQUEST = PresentationRequest.newBuilder()
      .setUuid("req-1")
      .setVerifier("did:unum:verifier")
      .setHolderAppUuid("app-1")
      .addCredentialRequests(CredentialRequest.newBuilder()
          .setType("EmailCredential").addIssuers("did:unum:issuer").setRequired(true))
      .build();

  /**
   * The issuance time has a non-zero millisecond part (123), so the date assertions would catch a
   * conversion that keeps only whole seconds.
   */
  static Credential credential(String id) {
    return Credential.newBuilder()
        .setId(id)
        .setCredentialSubject("{\"id\":\"did:unum:subject\"}")
        .setIssuer("did:unum:issuer")
        .addType("VerifiableCredential")
        .setIssuanceDate(Timestamps.fromMillis(1_700_000_000_123L))
        .setExpirationDate(Timestamps.fromMillis(1_800_000_000_000L))
        .build();
  }

  /**
   * Its parameter is the DTO PresentationRequest, yet the test below passes it a
   * PresentationRequestCreateRequest. That call compiles only because
   * PresentationRequestCreateRequest is a subtype of id.unum.types.dto.PresentationRequest.
   */
  static void assertRequest(id.unum.types.dto.PresentationRequest dto) {
    assertEquals("req-1", dto.getUuid());
    assertEquals("did:unum:verifier", dto.getVerifier());
    assertEquals("EmailCredential", dto.getCredentialRequests().get(0).getType());
    assertTrue(dto.getCredentialRequests().get(0).isRequired());
  }

  @Test
  void convertsCredentialWithDates() throws Exception {
    id.unum.types.dto.Credential dto = ProtoToDto.convertCredential(credential("cred-1"));

    assertEquals("cred-1", dto.getId());
    assertEquals("{\"id\":\"did:unum:subject\"}", dto.getCredentialSubject());
    assertEquals("did:unum:issuer", dto.getIssuer());
    assertEquals(List.of("VerifiableCredential"), dto.getType());
    assertEquals(1_700_000_000_123L, dto.getIssuanceDate().getTime());
    assertEquals(1_800_000_000_000L, dto.getExpirationDate().getTime());
  }

  @Test
  void convertsPresentationRequestEnrichedBothWays() throws Exception {
    PresentationRequestEnriched proto = PresentationRequestEnriched.newBuilder()
        .setPresentationRequest(REQUEST).setDeeplink("https://unum.id/req-1").build();

    id.unum.types.dto.PresentationRequestEnriched dto = ProtoToDto.convertPresentationRequestEnriched(proto);

    assertEquals("https://unum.id/req-1", dto.getDeeplink());
    assertRequest(dto.getPresentationRequest());
    // The two converter methods for the enriched request must give equal DTOs. Lombok's @Data
    // equals compares field by field, so this also compares the nested request and its credential
    // requests.
    assertEquals(dto, ProtoToDto.convertPresentationRequestEnrichedProtoToDto(proto));
  }

  @Test
  void convertsPresentationRequest() throws Exception {
    assertRequest(ProtoToDto.convertPresentationRequest(REQUEST));
  }

  @Test
  void convertsPresentationRequestToCreateRequest() throws Exception {
    PresentationRequestCreateRequest dto = ProtoToDto.convertPresentationRequestToCreateRequest(REQUEST);

    assertRequest(dto);
  }

  @Test
  void readsCredentialSubjectAndRefusesMalformedJson() {
    CredentialSubject subject =
        ProtoToDto.convertCredentialSubject("{\"id\":\"did:unum:subject\",\"email\":\"a@b.c\"}");

    // Values are read with get because CredentialSubject is a LinkedHashMap keyed by the JSON
    // property names.
    assertEquals("did:unum:subject", subject.get("id"));
    assertEquals("a@b.c", subject.get("email"));
    // Truncated JSON must make convertCredentialSubject throw Gson's JsonSyntaxException instead
    // of returning a partial map.
    assertThrows(JsonSyntaxException.class, () -> ProtoToDto.convertCredentialSubject("{\"id\":"));
  }

  @Test
  void convertsIssuerWithIsAuthorized() throws Exception {
    Issuer proto = Issuer.newBuilder()
        .setUuid("issuer-1")
        .setCreatedAt(Timestamps.fromMillis(1_700_000_000_000L))
        .setDid("did:unum:issuer")
        .setCustomerUuid("customer-1")
        .setIsAuthorized(true)
        .build();

    RegisteredIssuer dto = ProtoToDto.convertIssuer(proto);

    assertEquals("issuer-1", dto.getUuid());
    assertEquals(1_700_000_000_000L, dto.getCreatedAt().getTime());
    assertEquals("customer-1", dto.getCustomerUuid());
    // The protobuf isAuthorized field reaches the DTO as a boolean read through isAuthorized().
    assertTrue(dto.isAuthorized());
  }

  @Test
  void convertsVerifierWithVersionInfo() throws Exception {
    Verifier proto = Verifier.newBuilder()
        .setCustomerUuid("customer-1")
        .setIsAuthorized(true)
        .setUrl("https://verifier.example")
        .addVersionInfo(VersionInfo.newBuilder().setSdkVersion("v3"))
        .build();

    RegisteredVerifier dto = ProtoToDto.convertVerifier(proto);

    assertTrue(dto.isAuthorized());
    assertEquals("https://verifier.example", dto.getUrl());
    // Version info converts entry by entry into a list of VersionInfo DTOs.
    assertEquals("v3", dto.getVersionInfo().get(0).getSdkVersion());
  }

  @Test
  void convertsCredentialStatusInfo() throws Exception {
    CredentialStatusInfo dto = ProtoToDto.convertCredentialStatusInfo(
        id.unum.protos.credential.v1.CredentialStatusInfo.newBuilder()
            .setCredentialId("cred-1").setStatus("revoked").build());

    assertEquals("cred-1", dto.getCredentialId());
    assertEquals("revoked", dto.getStatus());
  }

  @Test
  void convertsPresentationWithTwoCredentials() throws Exception {
    Presentation proto = Presentation.newBuilder()
        .addType("VerifiablePresentation")
        .addVerifiableCredential(credential("cred-1"))
        .addVerifiableCredential(credential("cred-2"))
        .setPresentationRequestUuid("req-1")
        .setVerifierDid("did:unum:verifier")
        .build();

    id.unum.types.dto.Presentation dto = ProtoToDto.convertPresentation(proto);

    // Two credentials show that every list entry converts and keeps its order: index 1 is
    // "cred-2".
    assertEquals(2, dto.getVerifiableCredential().size());
    assertEquals("cred-2", dto.getVerifiableCredential().get(1).getId());
    assertEquals("req-1", dto.getPresentationRequestUuid());
  }
}
