/*
 * Writes a LocalDateTime as a JSON string in the ISO local date-time pattern, with no zone or
 * offset.
 */
package net.bridetra.levada.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes a date-time as ISO text ("2024-03-05T14:07:09"), the form LocalDateTimeDeserializer reads.
 */
public class LocalDateTimeSerializer extends StdSerializer<LocalDateTime> {

  public LocalDateTimeSerializer() {
    super(LocalDateTime.class);
  }

  @Override
  public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider provider)
          throws IOException {
    // Seconds are always written and a nonzero fraction of a second follows them, a form the
    // deserializer reads back.
    gen.writeString(value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
  }
}
