/*
 * Declares the REST calls to the Unum service as a Retrofit interface: each method maps to one
 * HTTP verb and path, sends the caller's string unchanged as the Authorization header and
 * serializes the body argument through the converter the Retrofit instance was built with. Nothing
 * is sent when a method is called; the returned Call must be executed or enqueued, and a Call can
 * run only once. No state is shared between methods.
 */
package id.unum.facade.rest;

import id.unum.dto.Success;
import id.unum.facade.rest.request.RegisterIssuerRequest;
import id.unum.facade.rest.request.RegisterVerifierRequest;
import id.unum.facade.rest.request.SendMessageRequest;
import id.unum.facade.rest.request.UpdateCredentialStatusRequest;
import id.unum.protos.credential.v1.CredentialStatusInfo;
import id.unum.protos.credential.v1.IssueCredentialRequest;
import id.unum.protos.crypto.v1.PublicKeyInfo;
import id.unum.protos.didDocument.v1.DidDocument;
import id.unum.protos.externalMessage.v1.ExternalMessage;
import id.unum.protos.issuer.v1.Issuer;
import id.unum.protos.presentationRequest.v1.PresentationRequest;
import id.unum.protos.presentationRequestEnriched.v1.PresentationRequestEnriched;
import id.unum.protos.presentationRequestEnriched.v1.PresentationRequestRepoDto;
import id.unum.protos.receipt.v1.PresentationVerifiedReceiptOptions;
import id.unum.protos.receipt.v1.Receipt;
import id.unum.protos.verifier.v1.Verifier;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UnumAPIService {

  /**
   * The leading slash makes every path resolve from the root of the base URL's host, dropping any
   * path the base URL carries.
   */
  @POST("/issuer")
  Call<Issuer> registerIssuer(
      @Header("Authorization") String bearerToken,
      @Body RegisterIssuerRequest registerIssuerRequest);

  @POST("/credentialRepository")
  Call<Success> issueCredential(
      @Header("Authorization") String bearerToken, @Body IssueCredentialRequest request);

  /**
   * The uuid fills the path segment and the new status travels in the PATCH body.
   */
  @PATCH("/credentialStatus/{uuid}")
  Call<Success> updateCredentialStatus(
      @Header("Authorization") String bearerToken,
      @Path("uuid") String credentialUuid,
      @Body UpdateCredentialStatusRequest request);

  @POST("/verifier")
  Call<Verifier> registerVerifier(
      @Header("Authorization") String bearerToken,
      @Body RegisterVerifierRequest registerVerifierRequest);

  @POST("/presentationRequest")
  Call<PresentationRequestEnriched> sendRequest(
      @Header("Authorization") String bearerToken, @Body PresentationRequest request);

  /**
   * Path values are percent-encoded, so a slash inside the id stays within this one segment.
   */
  @GET("/credentialStatus/{id}")
  Call<CredentialStatusInfo> checkCredentialStatus(
      @Header("Authorization") String bearerToken, @Path("id") String credentialId);

  /**
   * SMS takes an ExternalMessage body while email below takes a SendMessageRequest.
   */
  @POST("/sms")
  Call<Success> sendSms(@Header("Authorization") String bearerToken, @Body ExternalMessage body);

  @POST("/email")
  Call<Success> sendEmail(
      @Header("Authorization") String bearerToken, @Body SendMessageRequest body);

  /**
   * The argument named did fills the {id} segment.
   */
  @GET("/presentationRequestRepository/{id}")
  Call<PresentationRequestRepoDto> getPresentationRequest(
      @Header("Authorization") String bearerToken, @Path("id") String did);

  @GET("/didDocument/{did}")
  Call<DidDocument> getDidDoc(@Header("Authorization") String bearerToken, @Path("did") String did);

  /**
   * Shares the didDocument path with getDidDoc; only the declared response type differs, so
   * callers pick the method by the shape they expect back.
   */
  @GET("/didDocument/{didWithKeyId}")
  Call<PublicKeyInfo> getDidDocKey(
      @Header("Authorization") String bearerToken, @Path("didWithKeyId") String didWithKeyId);

  @POST("/receipt")
  Call<Receipt> createPresentationVerifiedReceipt(
      @Header("Authorization") String bearerToken,
      @Body PresentationVerifiedReceiptOptions options);
}
