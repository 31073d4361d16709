/*
 * Keeps DID documents, credential statuses and presentation requests in concurrent maps shared by
 * all requests, so a later call sees what earlier ones stored. handle checks the token and answer
 * routes on the method plus the first path segment, taking the rest of the path as the id. Any
 * exception thrown while reading a body or building an answer becomes a 400.
 */
package id.unum.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;
import com.google.protobuf.util.Timestamps;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import id.unum.converter.DtoToProto;
import id.unum.dto.Success;
import id.unum.facade.rest.request.RegisterVerifierRequest;
import id.unum.facade.rest.request.SendMessageRequest;
import id.unum.facade.rest.request.UpdateCredentialStatusRequest;
import id.unum.protos.credential.v1.CredentialStatusInfo;
import id.unum.protos.credential.v1.EncryptedCredential;
import id.unum.protos.credential.v1.IssueCredentialRequest;
import id.unum.protos.didDocument.v1.DidDocument;
import id.unum.protos.externalMessage.v1.ExternalMessage;
import id.unum.protos.issuer.v1.Issuer;
import id.unum.protos.presentationRequest.v1.PresentationRequest;
import id.unum.protos.presentationRequestEnriched.v1.PresentationRequestEnriched;
import id.unum.protos.presentationRequestEnriched.v1.PresentationRequestRepoDto;
import id.unum.protos.receipt.v1.PresentationVerifiedReceiptOptions;
import id.unum.protos.receipt.v1.Receipt;
import id.unum.protos.verifier.v1.Verifier;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the API server that UnumAPIService calls: the JDK's HTTP server on 127.0.0.1 at a
 * free port, keeping everything in memory. Protobuf messages travel as binary protobuf, the plain
 * classes as JSON. Every route answers 401 unless the Authorization header starts with "Bearer ",
 * 404 for what it does not hold and 400 for a body it cannot take.
 */
public class ApiServerStub {
  private static final ObjectMapper JSON = new ObjectMapper();

  private final HttpServer server;
  private final Map<String, DidDocument> didDocuments = new ConcurrentHashMap<>();
  private final Map<String, String> credentialStatuses = new ConcurrentHashMap<>();
  private final Map<String, PresentationRequestEnriched> presentationRequests = new ConcurrentHashMap<>();
  /** The SMS and email messages sent, in order; none leaves the machine. */
  public final List<ExternalMessage> outbox = new CopyOnWriteArrayList<>();

  public ApiServerStub() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
  }

  public void start() {
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String token = exchange.getRequestHeaders().getFirst("Authorization");
    int code = 401;
    Object answer = null;
    if (token != null && token.startsWith("Bearer ")) {
      try {
        answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
            exchange.getRequestBody().readAllBytes());
        code = answer == null ? 404 : 200;
      } catch (IOException | RuntimeException e) {
        code = 400;
      }
    }
    byte[] body = answer instanceof Message ? ((Message) answer).toByteArray()
        : answer == null ? new byte[0] : JSON.writeValueAsBytes(answer);
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  /** The answer to a request, or null where the path names nothing held. */
  private Object answer(String method, String path, byte[] body) throws IOException {
    String[] parts = path.split("/", 3);
    String id = parts.length > 2 ? parts[2] : "";
    switch (method + " /" + parts[1]) {
      case "POST /issuer":
      case "POST /verifier": {
        // RegisterVerifierRequest holds every field of RegisterIssuerRequest.
        RegisterVerifierRequest request = JSON.readValue(body, RegisterVerifierRequest.class);
        String uuid = UUID.randomUUID().toString();
        String did = "did:unum:" + uuid;
        didDocuments.put(did, DidDocument.newBuilder().setId(did)
            .addAllPublicKey(DtoToProto.convertPublicKeyInfoListToProto(request.getPublicKeyInfo())).build());
        String now = Timestamps.toString(Timestamps.fromMillis(System.currentTimeMillis()));
        Message.Builder entity = path.equals("/issuer") ? Issuer.newBuilder() : Verifier.newBuilder();
        JsonFormat.Parser parser = JsonFormat.parser().ignoringUnknownFields();
        parser.merge(new String(body, UTF_8), entity);
        parser.merge(JSON.writeValueAsString(Map.of("uuid", uuid, "did", did, "createdAt", now,
            "updatedAt", now, "isAuthorized", true)), entity);
        return entity.build();
      }
      case "GET /didDocument": {
        String[] didAndKey = id.split("#", 2);
        DidDocument document = didDocuments.get(didAndKey[0]);
        if (document == null || didAndKey.length == 1) {
          return document;
        }
        return document.getPublicKeyList().stream()
            .filter(key -> key.getId().equals(didAndKey[1])).findFirst().orElse(null);
      }
      case "POST /credentialRepository": {
        List<EncryptedCredential> credentials = IssueCredentialRequest.parseFrom(body).getCredentialsList();
        if (credentials.isEmpty()) {
          throw new IllegalArgumentException("no credential");
        }
        credentials.forEach(credential -> credentialStatuses.put(credential.getCredentialId(), "valid"));
        return success();
      }
      case "GET /credentialStatus": {
        String status = credentialStatuses.get(id);
        return status == null ? null
            : CredentialStatusInfo.newBuilder().setCredentialId(id).setStatus(status).build();
      }
      case "PATCH /credentialStatus": {
        String status = JSON.readValue(body, UpdateCredentialStatusRequest.class).getStatus();
        return credentialStatuses.replace(id, status) == null ? null : success();
      }
      case "POST /presentationRequest": {
        PresentationRequest.Builder request = PresentationRequest.parseFrom(body).toBuilder();
        if (request.getUuid().isEmpty()) {
          request.setUuid(UUID.randomUUID().toString());
        }
        PresentationRequestEnriched enriched = PresentationRequestEnriched.newBuilder()
            .setPresentationRequest(request)
            .setDeeplink(url() + "presentationRequest/" + request.getUuid()).build();
        presentationRequests.put(request.getUuid(), enriched);
        return enriched;
      }
      case "GET /presentationRequestRepository": {
        PresentationRequestEnriched enriched = presentationRequests.get(id);
        return enriched == null ? null
            : PresentationRequestRepoDto.newBuilder().setPresentationRequest(enriched).build();
      }
      case "POST /sms":
        return send(ExternalMessage.parseFrom(body));
      case "POST /email": {
        SendMessageRequest email = JSON.readValue(body, SendMessageRequest.class);
        return send(ExternalMessage.newBuilder().setTo(email.getTo()).setDeeplink(email.getDeeplink()).build());
      }
      case "POST /receipt": {
        PresentationVerifiedReceiptOptions options = PresentationVerifiedReceiptOptions.parseFrom(body);
        return Receipt.newBuilder().setUuid(UUID.randomUUID().toString()).setType("PresentationVerified")
            .setVerifier(options.getVerifier()).setSubject(options.getSubject())
            .setIsVerified(options.getIsVerified()).setRequestUuid(options.getRequestUuid()).build();
      }
      default:
        return null;
    }
  }

  private Success send(ExternalMessage message) {
    if (message.getTo().isEmpty()) {
      throw new IllegalArgumentException("no recipient");
    }
    outbox.add(message);
    return success();
  }

  private static Success success() {
    Success success = new Success();
    success.setSuccess(true);
    return success;
  }
}
