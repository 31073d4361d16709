/*
 * Converts plain Java DTOs into generated protobuf messages by serializing each DTO to JSON and
 * merging that JSON into a fresh message builder. Jackson does the serialization for every type
 * except PublicKeyInfo, which goes through Gson field by field. Both paths share the same lenient
 * JsonFormat parse, so JSON keys with no matching proto field are dropped rather than rejected.
 * The list methods call the single-item converters in order.
 */
package id.unum.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;

import id.unum.protos.credential.v1.CredentialRequest;
import id.unum.protos.crypto.v1.EncryptedData;
import id.unum.protos.didDocument.v1.DidDocument;
import id.unum.protos.presentationRequest.v1.PresentationRequest;
import id.unum.types.PublicKeyInfo;

import java.util.ArrayList;
import java.util.List;

public class DtoToProto {
    
    /**
     * Jackson serializes through the DTO's getters, so the JSON keys are property names. The
     * parser accepts either the proto field name or its lowerCamelCase JSON name. A value whose
     * JSON type does not fit the field raises InvalidProtocolBufferException.
     */
    public static CredentialRequest convertCredentialToProto(
        id.unum.types.dto.CredentialRequest input) throws JsonProcessingException, InvalidProtocolBufferException {
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(input); 

        CredentialRequest.Builder credentialBuilder = CredentialRequest.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(json, credentialBuilder);

        return credentialBuilder.build();
    }
    
    public static List<CredentialRequest> convertCredentialsToProtos(List<id.unum.types.dto.CredentialRequest> inputs)
            throws InvalidProtocolBufferException, JsonProcessingException {
        // The output keeps input order. One failing element throws and no partial list is
        // returned, and an empty input yields an empty list.
        List<CredentialRequest> outputs = new ArrayList<>();

        for(id.unum.types.dto.CredentialRequest input : inputs) {
            outputs.add(convertCredentialToProto(input));
        }

        return outputs;
    }

    public static PresentationRequest convertPresentationRequestToProto(
        id.unum.types.dto.PresentationRequest input) throws JsonProcessingException, InvalidProtocolBufferException {
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(input); 

        PresentationRequest.Builder prBuilder = PresentationRequest.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(json, prBuilder);

        return prBuilder.build();
    }


    public static EncryptedData convertEncryptedDataToProto(
        id.unum.types.EncryptedData input) throws JsonProcessingException, InvalidProtocolBufferException {
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(input); 

        EncryptedData.Builder encryptedDataBuilder = EncryptedData.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(json, encryptedDataBuilder);

        return encryptedDataBuilder.build();
    }
    
    public static DidDocument convertDidDocumentToProto(
        id.unum.dto.DidDocument input) throws JsonProcessingException, InvalidProtocolBufferException {
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(input); 

        DidDocument.Builder didDocumentBuilder = DidDocument.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(json, didDocumentBuilder);

        return didDocumentBuilder.build();
    }

    /**
     * Uses the same all-or-nothing, order-preserving loop as convertCredentialsToProtos.
     */
    public static List<id.unum.protos.crypto.v1.PublicKeyInfo> convertPublicKeyInfoListToProto(
        List<PublicKeyInfo> inputs) throws InvalidProtocolBufferException, JsonProcessingException {
        List<id.unum.protos.crypto.v1.PublicKeyInfo> outputs = new ArrayList<>();

        for (PublicKeyInfo input : inputs) {
            outputs.add(DtoToProto.convertPublicKeyInfoToProto(input));
        }

        return outputs;
    }

    private static id.unum.protos.crypto.v1.PublicKeyInfo convertPublicKeyInfoToProto(
        PublicKeyInfo input) throws JsonProcessingException, InvalidProtocolBufferException {
        // Gson reads fields directly rather than getters and leaves out null fields, so an unset
        // field is absent from the JSON and the proto field keeps its default.
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(input);

        id.unum.protos.crypto.v1.PublicKeyInfo.Builder publicKeyInfoBuilder = id.unum.protos.crypto.v1.PublicKeyInfo.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(json, publicKeyInfoBuilder);
        return publicKeyInfoBuilder.build();
    }

}
