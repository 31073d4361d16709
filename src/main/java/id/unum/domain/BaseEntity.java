/*
 * Lombok data holder for a uuid and creation and update dates.
 */
package id.unum.domain;

import java.util.Date;

import lombok.Data;

@Data
public class BaseEntity {

    String uuid;
    Date createdAt;
    Date updatedAt;

}
