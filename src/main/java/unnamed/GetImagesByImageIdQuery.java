/*
 * Describes one GraphQL query that fetches the images of an album matching an album id and an
 * image id, and turns the JSON reply into immutable Java objects. A caller builds the query
 * through the constructor or the Builder; the two ids are held in Variables, which supplies both
 * the variable map and the writer that puts them into the request body composed by
 * OperationRequestBodyComposer. On the reply side, parse hands the stream to
 * SimpleOperationResponseParser, which drives Data.Mapper; that mapper reads each list item
 * through AlbumImage.Mapper, which in turn reads the nested exif object through Exif.Mapper. Each
 * result class also has a marshaller that writes its fields back through the same $responseFields
 * table, so reading and writing stay aligned by index.
 */
package unnamed;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import type.CustomType;

/**
 * Once constructed, an instance does not change: its only state is the Variables object built from
 * the two non-null ids.
 */
public final class GetImagesByImageIdQuery implements Query<GetImagesByImageIdQuery.Data, GetImagesByImageIdQuery.Data, GetImagesByImageIdQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); it is paired with QUERY_DOCUMENT, so any change to
   * the query text needs a matching change here.
   */
  public static final String OPERATION_ID = "1401f896c73b100cbce933ab8d2cfa7cb1b379d14c291510543b11a4c56920ae";

  /**
   * The text is minified once at class load. The selection under albumImages must list the same
   * fields as the $responseFields tables of AlbumImage and Exif, because the mappers read the
   * reply through those tables, not through this text.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getImagesByImageId($albumId: ID!, $imageId: ID!) {\n"
      + "  albumImages(albumId: $albumId, imageId: $imageId) {\n"
      + "    __typename\n"
      + "    albumImageID\n"
      + "    albumID\n"
      + "    imageID\n"
      + "    imageName\n"
      + "    displayName\n"
      + "    editDate\n"
      + "    iCode\n"
      + "    exif {\n"
      + "      __typename\n"
      + "      latitude\n"
      + "      longitude\n"
      + "      aperture\n"
      + "      dateTimeOriginal\n"
      + "      model\n"
      + "    }\n"
      + "    uploadDate\n"
      + "    description\n"
      + "    downloadUrl\n"
      + "  }\n"
      + "}"
  );

  /**
   * A single anonymous constant, so name() returns the same object on every call; its text matches
   * the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getImagesByImageId";
    }
  };

  private final GetImagesByImageIdQuery.Variables variables;

  /**
   * Rejects a null id before building Variables, whose own constructor does no checks, so every
   * query holds both ids.
   */
  public GetImagesByImageIdQuery(@NotNull String albumId, @NotNull String imageId) {
    com.apollographql.apollo.api.internal.Utils.checkNotNull(albumId, "albumId == null");
    com.apollographql.apollo.api.internal.Utils.checkNotNull(imageId, "imageId == null");
    variables = new GetImagesByImageIdQuery.Variables(albumId, imageId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetImagesByImageIdQuery.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper on each call; that mapper keeps one AlbumImage.Mapper in a field, so a
   * single mapper serves a whole list of images.
   */
  @Override
  public ResponseFieldMapper<GetImagesByImageIdQuery.Data> responseFieldMapper() {
    return new GetImagesByImageIdQuery.Data.Mapper();
  }

  /**
   * Data is both the data type and the wrapped-data type of this query, so no conversion is needed
   * and the argument is returned unchanged.
   */
  @Override
  public GetImagesByImageIdQuery.Data wrapData(GetImagesByImageIdQuery.Data data) {
    return data;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The three other parse overloads all end here; the parser uses responseFieldMapper() for the
   * data part and the given adapters for the ID and DATETIME custom scalars.
   */
  @Override
  public Response<GetImagesByImageIdQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetImagesByImageIdQuery.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload does the real
    // parsing.
    return parse(new okio.Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetImagesByImageIdQuery.Data> parse(BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT; a caller that has registered its own DATETIME or ID
    // adapters must pass them through the two-argument form instead.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetImagesByImageIdQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Composes the body with automatic persisted queries off and the query document included;
    // these are the same flags as the no-argument form, but with the adapters the caller supplies.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    // The only overload that lets the caller choose both flags; the other two fix them to false
    // and true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * An alternative to the two-argument constructor for callers that set the ids one at a time.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A mutable, unsynchronized staging object. Its fields stay null until their setters run and are
   * checked only in build().
   */
  public static final class Builder {
    private @NotNull String albumId;

    private @NotNull String imageId;

    Builder() {
    }

    /**
     * Returns this so calls can be chained. A later call overwrites an earlier value, and null is
     * accepted here and rejected only by build().
     */
    public Builder albumId(@NotNull String albumId) {
      this.albumId = albumId;
      return this;
    }

    public Builder imageId(@NotNull String imageId) {
      this.imageId = imageId;
      return this;
    }

    /**
     * Checks both ids before calling the constructor, which repeats the same checks; for example,
     * builder().albumId("a").build() fails with the message "imageId == null".
     */
    public GetImagesByImageIdQuery build() {
      com.apollographql.apollo.api.internal.Utils.checkNotNull(albumId, "albumId == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(imageId, "imageId == null");
      return new GetImagesByImageIdQuery(albumId, imageId);
    }
  }

  /**
   * Holds the two ids in two forms: plain fields for the accessors and the marshaller, and an
   * insertion-ordered map for valueMap(). Both are filled once in the constructor.
   */
  public static final class Variables extends Operation.Variables {
    private final String albumId;

    private final String imageId;

    /**
     * A LinkedHashMap keeps albumId before imageId when iterated; transient leaves it out of Java
     * serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and unchecked: callers reach it through the query constructor, which has
     * already rejected null ids.
     */
    Variables(@NotNull String albumId, @NotNull String imageId) {
      this.albumId = albumId;
      this.imageId = imageId;
      this.valueMap.put("albumId", albumId);
      this.valueMap.put("imageId", imageId);
    }

    public String albumId() {
      return albumId;
    }

    public String imageId() {
      return imageId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wraps the internal map in a read-only view on each call, so callers cannot add or remove
      // variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes both ids as the ID custom scalar, albumId first, matching the $albumId and $imageId
      // declarations in QUERY_DOCUMENT.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("albumId", CustomType.ID, albumId);
          writer.writeCustom("imageId", CustomType.ID, imageId);
        }
      };
    }
  }

  /**
   * returns image details
   */
  public static class AlbumImage {
    /**
     * Entries are used by position: the mapper reads and the marshaller writes entries 0 to 11 in
     * this exact order, so adding or moving one means updating both blocks and the constructor
     * call. The boolean argument says whether null is allowed; only entries 0 to 3 and 9 are
     * false, and they match the five fields the constructor null-checks.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("albumImageID", "albumImageID", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("albumID", "albumID", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("imageID", "imageID", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("imageName", "imageName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("displayName", "displayName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("editDate", "editDate", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("iCode", "iCode", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("exif", "exif", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("uploadDate", "uploadDate", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("downloadUrl", "downloadUrl", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String albumImageID;

    final @NotNull String albumID;

    final @NotNull String imageID;

    final @Nullable String imageName;

    final @Nullable String displayName;

    /**
     * Typed as Object because DATETIME is a custom scalar; its runtime class depends on the
     * adapter in the ScalarTypeAdapters used for parsing.
     */
    final @Nullable Object editDate;

    final @Nullable String iCode;

    /**
     * Null when the reply carries no exif object; otherwise it is built by Exif.Mapper.
     */
    final @Nullable Exif exif;

    /**
     * A required DATETIME value; unlike editDate, it is checked for null in the constructor.
     */
    @NotNull
    final Object uploadDate;

    final @Nullable String description;

    final @Nullable String downloadUrl;

    /**
     * Checks exactly the five required values (__typename, the three ids and uploadDate) and
     * stores the seven optional ones as given, so a null required value is rejected at
     * construction rather than surfacing later through an accessor.
     */
    public AlbumImage(@NotNull String __typename, @NotNull String albumImageID,
        @NotNull String albumID, @NotNull String imageID, @Nullable String imageName,
        @Nullable String displayName, @Nullable Object editDate, @Nullable String iCode,
        @Nullable Exif exif, @NotNull Object uploadDate, @Nullable String description,
        @Nullable String downloadUrl) {
      this.__typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(__typename, "__typename == null");
      this.albumImageID = com.apollographql.apollo.api.internal.Utils.checkNotNull(albumImageID, "albumImageID == null");
      this.albumID = com.apollographql.apollo.api.internal.Utils.checkNotNull(albumID, "albumID == null");
      this.imageID = com.apollographql.apollo.api.internal.Utils.checkNotNull(imageID, "imageID == null");
      this.imageName = imageName;
      this.displayName = displayName;
      this.editDate = editDate;
      this.iCode = iCode;
      this.exif = exif;
      this.uploadDate = com.apollographql.apollo.api.internal.Utils.checkNotNull(uploadDate, "uploadDate == null");
      this.description = description;
      this.downloadUrl = downloadUrl;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String albumImageID() {
      return this.albumImageID;
    }

    public @NotNull String albumID() {
      return this.albumID;
    }

    public @NotNull String imageID() {
      return this.imageID;
    }

    public @Nullable String imageName() {
      return this.imageName;
    }

    public @Nullable String displayName() {
      return this.displayName;
    }

    public @Nullable Object editDate() {
      return this.editDate;
    }

    public @Nullable String iCode() {
      return this.iCode;
    }

    public @Nullable Exif exif() {
      return this.exif;
    }

    public @NotNull Object uploadDate() {
      return this.uploadDate;
    }

    public @Nullable String description() {
      return this.description;
    }

    public @Nullable String downloadUrl() {
      return this.downloadUrl;
    }

    public ResponseFieldMarshaller marshaller() {
      // Writes each field through the same $responseFields entry the mapper read it from, so a
      // mapped object is written back in the shape it was read. The casts to CustomTypeField hold
      // because those entries were built with forCustomType.
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], albumImageID);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], albumID);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], imageID);
          writer.writeString($responseFields[4], imageName);
          writer.writeString($responseFields[5], displayName);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[6], editDate);
          writer.writeString($responseFields[7], iCode);
          // A null exif is written as a null object; otherwise the nested Exif writes its own six
          // fields.
          writer.writeObject($responseFields[8], exif != null ? exif.marshaller() : null);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[9], uploadDate);
          writer.writeString($responseFields[10], description);
          writer.writeString($responseFields[11], downloadUrl);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and cached in the volatile $toString; two threads racing here may
      // each build it, which only repeats work because both produce the same text.
      if ($toString == null) {
        $toString = "AlbumImage{"
          + "__typename=" + __typename + ", "
          + "albumImageID=" + albumImageID + ", "
          + "albumID=" + albumID + ", "
          + "imageID=" + imageID + ", "
          + "imageName=" + imageName + ", "
          + "displayName=" + displayName + ", "
          + "editDate=" + editDate + ", "
          + "iCode=" + iCode + ", "
          + "exif=" + exif + ", "
          + "uploadDate=" + uploadDate + ", "
          + "description=" + description + ", "
          + "downloadUrl=" + downloadUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      // Short-cuts the identical-object case before comparing field by field.
      if (o == this) {
        return true;
      }
      if (o instanceof AlbumImage) {
        AlbumImage that = (AlbumImage) o;
        // Compares all twelve fields: the five required ones directly, and the optional ones with
        // a null check first. The cached $toString and $hashCode take no part.
        return this.__typename.equals(that.__typename)
         && this.albumImageID.equals(that.albumImageID)
         && this.albumID.equals(that.albumID)
         && this.imageID.equals(that.imageID)
         && (this.imageName == null ? that.imageName == null : this.imageName.equals(that.imageName))
         && (this.displayName == null ? that.displayName == null : this.displayName.equals(that.displayName))
         && (this.editDate == null ? that.editDate == null : this.editDate.equals(that.editDate))
         && (this.iCode == null ? that.iCode == null : this.iCode.equals(that.iCode))
         && (this.exif == null ? that.exif == null : this.exif.equals(that.exif))
         && this.uploadDate.equals(that.uploadDate)
         && (this.description == null ? that.description == null : this.description.equals(that.description))
         && (this.downloadUrl == null ? that.downloadUrl == null : this.downloadUrl.equals(that.downloadUrl));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds the fields in declaration order: before each field, h is multiplied by 1000003 and
      // then XORed with that field's hash, with null counting as 0. Because $hashCode is written
      // before $hashCodeMemoized, a thread that sees the flag set also sees the stored value; a
      // race at worst computes the same number twice.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= albumImageID.hashCode();
        h *= 1000003;
        h ^= albumID.hashCode();
        h *= 1000003;
        h ^= imageID.hashCode();
        h *= 1000003;
        h ^= (imageName == null) ? 0 : imageName.hashCode();
        h *= 1000003;
        h ^= (displayName == null) ? 0 : displayName.hashCode();
        h *= 1000003;
        h ^= (editDate == null) ? 0 : editDate.hashCode();
        h *= 1000003;
        h ^= (iCode == null) ? 0 : iCode.hashCode();
        h *= 1000003;
        h ^= (exif == null) ? 0 : exif.hashCode();
        h *= 1000003;
        h ^= uploadDate.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (downloadUrl == null) ? 0 : downloadUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Caches for toString and hashCode; transient keeps them out of Java serialization, and
     * volatile makes a value written by one thread visible to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<AlbumImage> {
      /**
       * Kept in a field so the same Exif.Mapper is reused for every image this mapper reads.
       */
      final Exif.Mapper exifFieldMapper = new Exif.Mapper();

      @Override
      public AlbumImage map(ResponseReader reader) {
        // Fields are read strictly in table order and passed to the constructor in that same
        // order.
        final String __typename = reader.readString($responseFields[0]);
        // The ID value is assigned to String, so the ID adapter in use must yield a String;
        // otherwise this assignment throws a ClassCastException.
        final String albumImageID = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String albumID = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String imageID = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final String imageName = reader.readString($responseFields[4]);
        final String displayName = reader.readString($responseFields[5]);
        final Object editDate = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[6]);
        final String iCode = reader.readString($responseFields[7]);
        // readObject hands the nested object's reader to Exif.Mapper through this callback,
        // keeping the Exif field table separate from this one.
        final Exif exif = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<Exif>() {
          @Override
          public Exif read(ResponseReader reader) {
            return exifFieldMapper.map(reader);
          }
        });
        // Kept as Object for the same reason as editDate: its class depends on the DATETIME
        // adapter.
        final Object uploadDate = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[9]);
        final String description = reader.readString($responseFields[10]);
        final String downloadUrl = reader.readString($responseFields[11]);
        return new AlbumImage(__typename, albumImageID, albumID, imageID, imageName, displayName, editDate, iCode, exif, uploadDate, description, downloadUrl);
      }
    }
  }

  /**
   * returns the exif details of the image
   */
  public static class Exif {
    /**
     * A six-entry table in which only __typename (index 0) is non-nullable; dateTimeOriginal
     * (index 4) is the only custom scalar, so it is the only entry cast to CustomTypeField below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("latitude", "latitude", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("longitude", "longitude", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("aperture", "aperture", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("dateTimeOriginal", "dateTimeOriginal", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("model", "model", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Latitude, longitude and aperture are kept as the strings that readString returned; no
     * numeric parsing is done here.
     */
    final @Nullable String latitude;

    final @Nullable String longitude;

    final @Nullable String aperture;

    final @Nullable Object dateTimeOriginal;

    final @Nullable String model;

    /**
     * Only __typename is checked; each of the five EXIF values may be null, matching their
     * nullable entries in the table.
     */
    public Exif(@NotNull String __typename, @Nullable String latitude, @Nullable String longitude,
        @Nullable String aperture, @Nullable Object dateTimeOriginal, @Nullable String model) {
      this.__typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(__typename, "__typename == null");
      this.latitude = latitude;
      this.longitude = longitude;
      this.aperture = aperture;
      this.dateTimeOriginal = dateTimeOriginal;
      this.model = model;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String latitude() {
      return this.latitude;
    }

    public @Nullable String longitude() {
      return this.longitude;
    }

    public @Nullable String aperture() {
      return this.aperture;
    }

    public @Nullable Object dateTimeOriginal() {
      return this.dateTimeOriginal;
    }

    public @Nullable String model() {
      return this.model;
    }

    public ResponseFieldMarshaller marshaller() {
      // Reached from AlbumImage's marshaller only when exif is set; it writes the six entries in
      // table order.
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], latitude);
          writer.writeString($responseFields[2], longitude);
          writer.writeString($responseFields[3], aperture);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], dateTimeOriginal);
          writer.writeString($responseFields[5], model);
        }
      };
    }

    @Override
    public String toString() {
      // Cached on the first call; this text also appears inside AlbumImage.toString, whose string
      // concatenation calls it.
      if ($toString == null) {
        $toString = "Exif{"
          + "__typename=" + __typename + ", "
          + "latitude=" + latitude + ", "
          + "longitude=" + longitude + ", "
          + "aperture=" + aperture + ", "
          + "dateTimeOriginal=" + dateTimeOriginal + ", "
          + "model=" + model
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Null-aware comparison of all six fields; AlbumImage.equals relies on it when comparing the
      // exif field.
      if (o instanceof Exif) {
        Exif that = (Exif) o;
        return this.__typename.equals(that.__typename)
         && (this.latitude == null ? that.latitude == null : this.latitude.equals(that.latitude))
         && (this.longitude == null ? that.longitude == null : this.longitude.equals(that.longitude))
         && (this.aperture == null ? that.aperture == null : this.aperture.equals(that.aperture))
         && (this.dateTimeOriginal == null ? that.dateTimeOriginal == null : this.dateTimeOriginal.equals(that.dateTimeOriginal))
         && (this.model == null ? that.model == null : this.model.equals(that.model));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same fold as in AlbumImage. For example, with all five optional values null, h becomes
      // 1000003 XOR __typename.hashCode(), which is then multiplied by 1000003 five more times
      // with XORs of 0, so only the type name changes the result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (latitude == null) ? 0 : latitude.hashCode();
        h *= 1000003;
        h ^= (longitude == null) ? 0 : longitude.hashCode();
        h *= 1000003;
        h ^= (aperture == null) ? 0 : aperture.hashCode();
        h *= 1000003;
        h ^= (dateTimeOriginal == null) ? 0 : dateTimeOriginal.hashCode();
        h *= 1000003;
        h ^= (model == null) ? 0 : model.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Holds no state, so AlbumImage.Mapper can keep one instance and reuse it for every image.
     */
    public static final class Mapper implements ResponseFieldMapper<Exif> {
      @Override
      public Exif map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String latitude = reader.readString($responseFields[1]);
        final String longitude = reader.readString($responseFields[2]);
        final String aperture = reader.readString($responseFields[3]);
        // Kept as Object because its class depends on the DATETIME adapter.
        final Object dateTimeOriginal = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final String model = reader.readString($responseFields[5]);
        return new Exif(__typename, latitude, longitude, aperture, dateTimeOriginal, model);
      }
    }
  }

  /**
   * Returns a list of images based on the search criteria
   */
  public static class Data implements Operation.Data {
    /**
     * A single list field whose arguments name query variables rather than literal values. Each
     * entry has kind Variable and a variableName equal to a key that Variables puts into its
     * valueMap, so the argument values come from the operation's variables. The true flag makes
     * the whole list nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("albumImages", "albumImages", new UnmodifiableMapBuilder<String, Object>(2)
        .put("albumId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "albumId")
        .build())
        .put("imageId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "imageId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the reply carries no albumImages list.
     */
    final @Nullable List<AlbumImage> albumImages;

    /**
     * Stores the list reference without copying it; changing that list after hashCode or toString
     * has run leaves their cached values out of step with the contents.
     */
    public Data(@Nullable List<AlbumImage> albumImages) {
      this.albumImages = albumImages;
    }

    public @Nullable List<AlbumImage> albumImages() {
      return this.albumImages;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each item is written as a nested object through its own marshaller. The raw List
          // parameter is cast back to List<AlbumImage>, which holds because albumImages is the
          // list passed in.
          writer.writeList($responseFields[0], albumImages, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (AlbumImage $item : (List<AlbumImage>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Uses the list's own toString, which in turn calls each AlbumImage's cached toString.
      if ($toString == null) {
        $toString = "Data{"
          + "albumImages=" + albumImages
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return (this.albumImages == null ? that.albumImages == null : this.albumImages.equals(that.albumImages));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // For example, with albumImages null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves
      // 1000003, which is cached. Otherwise the list's hash, built from each
      // AlbumImage.hashCode(), is XORed in.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (albumImages == null) ? 0 : albumImages.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One AlbumImage.Mapper is held in a field, so a list of any length is read with one image
       * mapper and, through it, one Exif.Mapper.
       */
      final AlbumImage.Mapper albumImageFieldMapper = new AlbumImage.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list element is read as a nested object and handed to the shared AlbumImage.Mapper.
        final List<AlbumImage> albumImages = reader.readList($responseFields[0], new ResponseReader.ListReader<AlbumImage>() {
          @Override
          public AlbumImage read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<AlbumImage>() {
              @Override
              public AlbumImage read(ResponseReader reader) {
                return albumImageFieldMapper.map(reader);
              }
            });
          }
        });
        // Wraps whatever the reader returned, including null when the list field is null.
        return new Data(albumImages);
      }
    }
  }
}
