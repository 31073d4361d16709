/*
 * Request type for creating a presentation request, reusing all PresentationRequest fields and
 * adding none.
 */
package id.unum.facade.rest.request;

import com.google.gson.annotations.JsonAdapter;

import id.unum.types.dto.PresentationRequest;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
@JsonAdapter(PresentationRequestCreateRequest.class)
public class PresentationRequestCreateRequest extends PresentationRequest {}
