/*
 * Turns generated protobuf messages back into DTOs by printing each message as compact proto3 JSON
 * and reading that JSON into the target class with a new Jackson ObjectMapper. Every method is
 * independent and keeps no state. The one exception to the pattern is convertCredentialSubject,
 * which parses a JSON string with Gson instead of a message. Because the printer leaves out fields
 * that hold their default value, such as 0, "" or an empty list, the matching DTO properties are
 * never set from the message.
 */
package id.unum.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;

import id.unum.dto.CredentialStatusInfo;
import id.unum.dto.RegisteredIssuer;
import id.unum.dto.RegisteredVerifier;
import id.unum.facade.rest.request.PresentationRequestCreateRequest;
import id.unum.protos.issuer.v1.Issuer;
import id.unum.protos.verifier.v1.Verifier;
import id.unum.types.CredentialSubject;
import id.unum.types.dto.Credential;
import id.unum.types.dto.Presentation;
import id.unum.types.dto.PresentationRequest;
import id.unum.types.dto.PresentationRequestEnriched;

public class ProtoToDto {
    
    public static Credential convertCredential(
        id.unum.protos.credential.v1.Credential input) throws InvalidProtocolBufferException, JsonProcessingException {
            // Printed keys use the lowerCamelCase JSON names and int64 values appear as quoted
            // strings, so the DTO property names and types must accept that form. With default
            // settings, Jackson rejects a key that matches no property.
            String json = JsonFormat.printer().omittingInsignificantWhitespace().print(input);
        
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(json, Credential.class);
    }

    public static PresentationRequestEnriched convertPresentationRequestEnriched(
        id.unum.protos.presentationRequestEnriched.v1.PresentationRequestEnriched input) throws InvalidProtocolBufferException, JsonProcessingException {
            String json = JsonFormat.printer().omittingInsignificantWhitespace().print(input);
        
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(json, PresentationRequestEnriched.class);
    }
    
    public static PresentationRequest convertPresentationRequest(
        id.unum.protos.presentationRequest.v1.PresentationRequest input) throws InvalidProtocolBufferException, JsonProcessingException {
            String json = JsonFormat.printer().omittingInsignificantWhitespace().print(input);
        
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(json, PresentationRequest.class);
    }


    /**
     * Prints the same JSON as convertPresentationRequest but reads it into the REST create-request
     * type instead, so any printed key that type lacks follows Jackson's unknown-property rule for
     * that class.
     */
    public static PresentationRequestCreateRequest convertPresentationRequestToCreateRequest(
        id.unum.protos.presentationRequest.v1.PresentationRequest input) throws InvalidProtocolBufferException, JsonProcessingException {
            String json = JsonFormat.printer().omittingInsignificantWhitespace().print(input);
        
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(json, PresentationRequestCreateRequest.class);
    }

    /**
     * Does exactly the same conversion as convertPresentationRequestEnriched.
     */
    public static PresentationRequestEnriched convertPresentationRequestEnrichedProtoToDto(
        id.unum.protos.presentationRequestEnriched.v1.PresentationRequestEnriched input) throws JsonProcessingException, InvalidProtocolBufferException {
            String json = JsonFormat.printer().omittingInsignificantWhitespace().print(input);
        
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(json, PresentationRequestEnriched.class);
    }
    
    public static CredentialSubject convertCredentialSubject(
        String input)  {
            
            // Gson returns null for a null input and throws the unchecked JsonSyntaxException on
            // malformed JSON, so nothing here is declared in throws.
            Gson gson = new Gson();
           return gson.fromJson(input, CredentialSubject.class);
    }

    public static RegisteredIssuer convertIssuer(
        Issuer issuer) throws InvalidProtocolBufferException, JsonProcessingException {
        // Default-valued fields are omitted as in convertCredential, but RegisteredIssuer ignores
        // unknown keys, so a printed name that matches no property is dropped silently.
        String json = JsonFormat.printer().omittingInsignificantWhitespace().print(issuer);

        ObjectMapper mapper = new ObjectMapper(); 
        return mapper.readValue(json, RegisteredIssuer.class);
    }
    
    public static RegisteredVerifier convertVerifier(
        Verifier verifier) throws InvalidProtocolBufferException, JsonProcessingException {
        // As in convertIssuer, a Verifier with every field at its default prints as {} and yields
        // a RegisteredVerifier with nothing read from the message.
        String json = JsonFormat.printer().omittingInsignificantWhitespace().print(verifier);

        ObjectMapper mapper = new ObjectMapper(); 
        return mapper.readValue(json, RegisteredVerifier.class);
    }

    public static CredentialStatusInfo convertCredentialStatusInfo(
        id.unum.protos.credential.v1.CredentialStatusInfo statusInfo) throws InvalidProtocolBufferException, JsonProcessingException {
            String json = JsonFormat.printer().omittingInsignificantWhitespace().print(statusInfo);
        
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(json, CredentialStatusInfo.class);
    }

    public static Presentation convertPresentation(
        id.unum.protos.presentation.v1.Presentation presentationProto) throws InvalidProtocolBufferException, JsonProcessingException {
        // The message is printed whole, so nested messages become nested JSON objects that Jackson
        // maps onto the DTO's nested types.
        String json = JsonFormat.printer().omittingInsignificantWhitespace().print(presentationProto);

        ObjectMapper mapper = new ObjectMapper(); 
        return mapper.readValue(json, Presentation.class);
    }


}
