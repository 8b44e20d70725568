/*
 * Describes one GraphQL query that fetches a single album image, together with its EXIF block, by
 * album image ID, and converts between that query and the wire format. The top-level class holds
 * the minified query text, an operation ID and a Variables object built from the ID, and
 * composeRequestBody turns these into a request body. The parse overloads send a response through
 * SimpleOperationResponseParser, which uses Data.Mapper; that mapper calls AlbumImage.Mapper,
 * which calls Exif.Mapper. Each response class keeps a static $responseFields array whose
 * positions are shared by its mapper, which reads by them, and its marshaller, which writes by
 * them. The response objects are immutable and cache their toString and hashCode results after the
 * first call.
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
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import type.CustomType;

/**
 * Query and Data share one type here, so wrapData returns the parsed data unchanged. An instance
 * is bound to one albumImageId when it is constructed, so a different ID needs a new query object.
 */
public final class GetImageByAlbumImageIdQuery implements Query<GetImageByAlbumImageIdQuery.Data, GetImageByAlbumImageIdQuery.Data, GetImageByAlbumImageIdQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); the request body composer may send it with or
   * instead of the query text, depending on the flags given to composeRequestBody.
   */
  public static final String OPERATION_ID = "dba61770534ee419751a7274cc55460754b2c52d13fb5dab346b7860754e7851";

  /**
   * The selection set here must list the same fields, with the same nesting, as the
   * $responseFields arrays of Data, AlbumImage and Exif, because the mappers read only the fields
   * those arrays name.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getImageByAlbumImageId($albumImageId: ID!) {\n"
        + "  albumImage(albumImageId: $albumImageId) {\n"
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
        + "    deleted\n"
        + "    width\n"
        + "    height\n"
        + "    foreignImageID\n"
        + "  }\n"
        + "}");

  /**
   * Name returned by name(); it matches the operation name written inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "getImageByAlbumImageId";
    }
  };

  /**
   * Holds the single argument; it is set once in the constructor and then shared by variables()
   * and the request body composer.
   */
  private final Variables variables;

  /**
   * Rejects a null ID at once, so no query object exists without its variable. Example: new
   * GetImageByAlbumImageIdQuery("42") gives variables().valueMap() equal to {albumImageId=42}.
   */
  public GetImageByAlbumImageIdQuery(@NotNull String albumImageId) {
    Utils.checkNotNull(albumImageId, "albumImageId == null");
    variables = new Variables(albumImageId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a fresh mapper on each call; Data.Mapper holds only a nested AlbumImage.Mapper, so
    // it keeps no values from one response to the next.
    return new Data.Mapper();
  }

  /**
   * Alternative to the constructor: the ID may be supplied later, but build() still throws if it
   * was never set.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All three other parse overloads end here; the parser reads the response and passes its data
    // part to the mapper from responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(ByteString byteString,
                  ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an Okio Buffer so that the BufferedSource overload does the actual
    // parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(BufferedSource source) throws IOException {
    // Custom scalars such as the ID and DATETIME fields are converted by
    // ScalarTypeAdapters.DEFAULT here, not by adapters registered anywhere else.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passes autoPersistQueries=false and withQueryDocument=true, so the body carries the full
    // query text.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return composeRequestBody(ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries,boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller set both flags, for example autoPersistQueries=true with
    // withQueryDocument=false to attempt a persisted query without the text.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries,withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  /**
   * Mutable and unsynchronized; fill and build each instance on a single thread.
   */
  public static final class Builder {
    /**
     * Null until albumImageId(...) is called; build() enforces that it was set.
     */
    private @NotNull String albumImageId;

    Builder() {
    }

    /**
     * Stores the value without checking it, so a null passed here fails only later at build();
     * returns this so calls can be chained.
     */
    public Builder albumImageId(@NotNull String albumImageId) {
      this.albumImageId = albumImageId;
      return this;
    }

    public GetImageByAlbumImageIdQuery build() {
      // Gives a clear error for a missing ID before the constructor repeats the same check.
      Utils.checkNotNull(albumImageId, "albumImageId == null");
      return new GetImageByAlbumImageIdQuery(albumImageId);
    }
  }

  /**
   * Carries the query's one variable in two forms: valueMap() for generic consumers, and
   * marshaller() for writing the typed request JSON.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String albumImageId;

    /**
     * Insertion-ordered and transient, so Java serialization skips the map while albumImageId
     * itself is kept.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String albumImageId) {
      this.albumImageId = albumImageId;
      // Fills the map once; nothing else writes to it, and valueMap() gives out only a read-only
      // view.
      this.valueMap.put("albumImageId", albumImageId);
    }

    public @NotNull String albumImageId() {
      return albumImageId;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the ID through the ID custom scalar type rather than as a plain string, so any
          // adapter registered for ID is used when the body is composed.
          writer.writeCustom("albumImageId", CustomType.ID, Variables.this.albumImageId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single nullable field (the true flag); its argument map marks albumImageId as a reference
     * to the operation variable of that name rather than a literal value.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("albumImage", "albumImage", new UnmodifiableMapBuilder<String, Object>(1)
        .put("albumImageId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "albumImageId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response holds no album image for the requested ID.
     */
    final AlbumImage albumImage;

    /**
     * Cache for toString(), filled on the first call; volatile makes the stored string visible to
     * other threads.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written only after $hashCode is stored, and both fields are volatile, so a thread that reads
     * true also sees the cached hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(AlbumImage albumImage) {
      this.albumImage = albumImage;
    }

    public AlbumImage albumImage() {
      return this.albumImage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null albumImage is written as a null object instead of calling a marshaller, which
          // matches the nullable field definition.
          writer.writeObject($responseFields[0], Data.this.albumImage != null ? Data.this.albumImage.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may both build the string at the same time; the result depends only on the
      // final albumImage field, so the race costs only extra work.
      if ($toString == null) {
        $toString = "Data{"
          + "albumImage=" + albumImage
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
        // Null-aware: two Data objects with no album image are equal, and otherwise
        // AlbumImage.equals compares every field.
        return (this.albumImage == null) ? (that.albumImage == null) : this.albumImage.equals(that.albumImage);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: with albumImage null, h = 1 * 1000003 = 1000003, then 1000003 ^ 0 =
      // 1000003, and that value is cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (albumImage == null) ? 0 : albumImage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every nested read.
       */
      final AlbumImage.Mapper albumImageFieldMapper = new AlbumImage.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Delegates the nested album image object to AlbumImage.Mapper through an ObjectReader
        // callback, which readObject calls with a reader scoped to that object.
        final AlbumImage albumImage = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<AlbumImage>() {
          @Override
          public AlbumImage read(ResponseReader reader) {
            return albumImageFieldMapper.map(reader);
          }
        });
        return new Data(albumImage);
      }
    }
  }

  /**
   * One album image as returned by the query; instances are immutable, and required fields are
   * checked when an instance is constructed.
   */
  public static class AlbumImage {
    /**
     * Index order is the contract: Mapper reads and marshaller writes by these positions (0
     * __typename, 8 exif, 9 uploadDate, 13 width, 14 height, 15 foreignImageID). The boolean says
     * whether the field may be null. Entries built with forCustomType are the ones the
     * CustomTypeField casts below rely on.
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
      ResponseField.forString("downloadUrl", "downloadUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("deleted", "deleted", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("width", "width", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("height", "height", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("foreignImageID", "foreignImageID", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String albumImageID;

    final @NotNull String albumID;

    final @NotNull String imageID;

    final @Nullable String imageName;

    final @Nullable String displayName;

    /**
     * Typed as Object because DATETIME is a custom scalar; its runtime type is whatever the scalar
     * adapters produced while parsing.
     */
    final @Nullable Object editDate;

    final @Nullable String iCode;

    final @Nullable Exif exif;

    final @NotNull Object uploadDate;

    final @Nullable String description;

    final @Nullable String downloadUrl;

    final @Nullable Boolean deleted;

    /**
     * Primitive int, which matches the non-null flag for width in $responseFields.
     */
    final int width;

    final int height;

    final @Nullable String foreignImageID;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only __typename, the three IDs and uploadDate are checked, and a null in any of them throws
     * here; nullable fields are stored as given, and width and height are primitives.
     */
    public AlbumImage(@NotNull String __typename, @NotNull String albumImageID, @NotNull String albumID, @NotNull String imageID, @Nullable String imageName, @Nullable String displayName, @Nullable Object editDate, @Nullable String iCode, @Nullable Exif exif, @NotNull Object uploadDate, @Nullable String description, @Nullable String downloadUrl, @Nullable Boolean deleted, int width, int height, @Nullable String foreignImageID) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.albumImageID = Utils.checkNotNull(albumImageID, "albumImageID == null");
      this.albumID = Utils.checkNotNull(albumID, "albumID == null");
      this.imageID = Utils.checkNotNull(imageID, "imageID == null");
      this.imageName = imageName;
      this.displayName = displayName;
      this.editDate = editDate;
      this.iCode = iCode;
      this.exif = exif;
      this.uploadDate = Utils.checkNotNull(uploadDate, "uploadDate == null");
      this.description = description;
      this.downloadUrl = downloadUrl;
      this.deleted = deleted;
      this.width = width;
      this.height = height;
      this.foreignImageID = foreignImageID;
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

    public @Nullable Boolean deleted() {
      return this.deleted;
    }

    public int width() {
      return this.width;
    }

    public int height() {
      return this.height;
    }

    public @Nullable String foreignImageID() {
      return this.foreignImageID;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in the same index order that Mapper reads; the writeCustom casts work only
          // because indices 1 to 3, 6 and 9 were built with forCustomType.
          writer.writeString($responseFields[0], AlbumImage.this.__typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], AlbumImage.this.albumImageID);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], AlbumImage.this.albumID);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], AlbumImage.this.imageID);
          writer.writeString($responseFields[4], AlbumImage.this.imageName);
          writer.writeString($responseFields[5], AlbumImage.this.displayName);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[6], AlbumImage.this.editDate);
          writer.writeString($responseFields[7], AlbumImage.this.iCode);
          // The nested exif object is written through its own marshaller, or as null when it is
          // absent.
          writer.writeObject($responseFields[8], AlbumImage.this.exif != null ? AlbumImage.this.exif.marshaller() : null);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[9], AlbumImage.this.uploadDate);
          writer.writeString($responseFields[10], AlbumImage.this.description);
          writer.writeString($responseFields[11], AlbumImage.this.downloadUrl);
          writer.writeBoolean($responseFields[12], AlbumImage.this.deleted);
          writer.writeInt($responseFields[13], AlbumImage.this.width);
          writer.writeInt($responseFields[14], AlbumImage.this.height);
          writer.writeString($responseFields[15], AlbumImage.this.foreignImageID);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // The nested exif adds its own cached toString() through string concatenation; null fields
        // print as the text null.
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
          + "downloadUrl=" + downloadUrl + ", "
          + "deleted=" + deleted + ", "
          + "width=" + width + ", "
          + "height=" + height + ", "
          + "foreignImageID=" + foreignImageID
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AlbumImage) {
        AlbumImage that = (AlbumImage) o;
        // Required fields are compared with equals directly because the constructor ensures they
        // are non-null; for nullable ones, two nulls count as equal, and width and height are
        // compared as ints.
        return (this.__typename.equals(that.__typename))
         && (this.albumImageID.equals(that.albumImageID))
         && (this.albumID.equals(that.albumID))
         && (this.imageID.equals(that.imageID))
         && ((this.imageName == null) ? (that.imageName == null) : this.imageName.equals(that.imageName))
         && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName))
         && ((this.editDate == null) ? (that.editDate == null) : this.editDate.equals(that.editDate))
         && ((this.iCode == null) ? (that.iCode == null) : this.iCode.equals(that.iCode))
         && ((this.exif == null) ? (that.exif == null) : this.exif.equals(that.exif))
         && (this.uploadDate.equals(that.uploadDate))
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && ((this.downloadUrl == null) ? (that.downloadUrl == null) : this.downloadUrl.equals(that.downloadUrl))
         && ((this.deleted == null) ? (that.deleted == null) : this.deleted.equals(that.deleted))
         && (this.width == that.width)
         && (this.height == that.height)
         && ((this.foreignImageID == null) ? (that.foreignImageID == null) : this.foreignImageID.equals(that.foreignImageID));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003 and then XORs in one field's hash, with null counting as
      // 0, and int overflow simply wraps. For example, after __typename the value is 1000003 ^
      // __typename.hashCode(). Fields are added in the same order as in equals, so equal objects
      // produce equal hashes.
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
        h *= 1000003;
        h ^= (deleted == null) ? 0 : deleted.hashCode();
        h *= 1000003;
        h ^= width;
        h *= 1000003;
        h ^= height;
        h *= 1000003;
        h ^= (foreignImageID == null) ? 0 : foreignImageID.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AlbumImage> {
      /**
       * Reused for every exif object this mapper reads.
       */
      final Exif.Mapper exifFieldMapper = new Exif.Mapper();

      @Override
      public AlbumImage map(ResponseReader reader) {
        // Reads values in $responseFields order; if a required value (__typename, an ID or
        // uploadDate) comes back null, the AlbumImage constructor throws at the end.
        final @NotNull String __typename = reader.readString($responseFields[0]);
        final @NotNull String albumImageID = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final @NotNull String albumID = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final @NotNull String imageID = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final @Nullable String imageName = reader.readString($responseFields[4]);
        final @Nullable String displayName = reader.readString($responseFields[5]);
        final @Nullable Object editDate = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[6]);
        final @Nullable String iCode = reader.readString($responseFields[7]);
        final @Nullable Exif exif = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<Exif>() {
          @Override
          public Exif read(ResponseReader reader) {
            return exifFieldMapper.map(reader);
          }
        });
        final @NotNull Object uploadDate = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[9]);
        final @Nullable String description = reader.readString($responseFields[10]);
        final @Nullable String downloadUrl = reader.readString($responseFields[11]);
        final @Nullable Boolean deleted = reader.readBoolean($responseFields[12]);
        final int width = reader.readInt($responseFields[13]);
        final int height = reader.readInt($responseFields[14]);
        final @Nullable String foreignImageID = reader.readString($responseFields[15]);
        // Argument order must match the constructor's parameter list exactly; several neighbouring
        // parameters share a type (String, Object), so a swap would still compile.
        return new AlbumImage(__typename, albumImageID, albumID, imageID, imageName, displayName, editDate, iCode, exif, uploadDate, description, downloadUrl, deleted, width, height, foreignImageID);
      }
    }
  }

  /**
   * EXIF data nested inside AlbumImage; only __typename is required, and every other field may be
   * null.
   */
  public static class Exif {
    /**
     * Same index contract as AlbumImage: index 4, dateTimeOriginal, is the only entry built with
     * forCustomType and the only position the casts below may target.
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
     * Read with readString, as are longitude and aperture, so no numeric conversion takes place
     * here.
     */
    final @Nullable String latitude;

    final @Nullable String longitude;

    final @Nullable String aperture;

    final @Nullable Object dateTimeOriginal;

    final @Nullable String model;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked for null; the other values are stored as given.
     */
    public Exif(@NotNull String __typename, @Nullable String latitude, @Nullable String longitude, @Nullable String aperture, @Nullable Object dateTimeOriginal, @Nullable String model) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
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
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in index order, matching the reads in Mapper below.
          writer.writeString($responseFields[0], Exif.this.__typename);
          writer.writeString($responseFields[1], Exif.this.latitude);
          writer.writeString($responseFields[2], Exif.this.longitude);
          writer.writeString($responseFields[3], Exif.this.aperture);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], Exif.this.dateTimeOriginal);
          writer.writeString($responseFields[5], Exif.this.model);
        }
      };
    }

    @Override
    public String toString() {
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
      if (o instanceof Exif) {
        Exif that = (Exif) o;
        // Compares the required __typename first, then each optional field null-aware.
        return (this.__typename.equals(that.__typename))
         && ((this.latitude == null) ? (that.latitude == null) : this.latitude.equals(that.latitude))
         && ((this.longitude == null) ? (that.longitude == null) : this.longitude.equals(that.longitude))
         && ((this.aperture == null) ? (that.aperture == null) : this.aperture.equals(that.aperture))
         && ((this.dateTimeOriginal == null) ? (that.dateTimeOriginal == null) : this.dateTimeOriginal.equals(that.dateTimeOriginal))
         && ((this.model == null) ? (that.model == null) : this.model.equals(that.model));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-then-XOR scheme as AlbumImage over six fields. For example, with every
      // optional field null, the result is (1000003 ^ t) multiplied by 1000003 five more times,
      // where t is the __typename hash, all in wrapping int arithmetic.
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

    /**
     * Holds no state, so a single instance can be reused across reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Exif> {
      @Override
      public Exif map(ResponseReader reader) {
        final @NotNull String __typename = reader.readString($responseFields[0]);
        final @Nullable String latitude = reader.readString($responseFields[1]);
        final @Nullable String longitude = reader.readString($responseFields[2]);
        final @Nullable String aperture = reader.readString($responseFields[3]);
        final @Nullable Object dateTimeOriginal = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final @Nullable String model = reader.readString($responseFields[5]);
        // The constructor rejects a null __typename; the other values pass through as read.
        return new Exif(__typename, latitude, longitude, aperture, dateTimeOriginal, model);
      }
    }
  }
}
