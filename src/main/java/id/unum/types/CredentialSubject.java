package id.unum.types;

import java.util.LinkedHashMap;

/**
 * The subject's JSON object as it stands: its id and claims, key by key.
 */
public class CredentialSubject extends LinkedHashMap<String, Object> {}
