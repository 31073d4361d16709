/*
 * Lombok data class with one flag, answered as JSON by the stub.
 */
package id.unum.dto;

import lombok.Data;

@Data
public class Success {
  boolean success;
}
