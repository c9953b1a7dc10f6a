/*
 * Gives each instance its own random UUID and compares instances by that UUID alone. Two
 * separately created ids are equal only if their UUIDs collide, while a copy restored through Java
 * serialization keeps the UUID and equals its source.
 */
package au.com.brasazo.models;

import java.io.Serializable;
import java.util.UUID;

public class CorrelationId implements Serializable {

    private final UUID uuid;

    public CorrelationId() {
        this.uuid = UUID.randomUUID();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CorrelationId that = (CorrelationId) o;

        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;

    }

    @Override
    public int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.format("CorrelationId{uuid=%s}", this.uuid);
    }

}
