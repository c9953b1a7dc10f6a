/*
 * Holds one question a brand service asks, with its answer, display settings and a nested
 * AnswerType, and moves it between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The nested AnswerType is written with
 * writeParcelable and read back with readParcelable. isInError and validationErrorMessage are not
 * part of the parcel, so a rebuilt question has them false and "".
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * POJO representing a brand service question.
 */
public class BrandServiceQuestion implements Parcelable {

    /**
     * Describes the expected answer's data type; its three strings are read back in the same order
     * writeToParcel writes them.
     */
    public static class AnswerType implements Parcelable {

        public static final Parcelable.Creator<AnswerType> CREATOR = new Parcelable.Creator<AnswerType>() {
            public AnswerType createFromParcel(Parcel in) {
                return new AnswerType(in);
            }

            public AnswerType[] newArray(int size) {
                return new AnswerType[size];
            }
        };

        public String systemDataTypeId;

        public String systemDataTypeName;

        public String helpText;

        public AnswerType() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(systemDataTypeId);
            out.writeString(systemDataTypeName);
            out.writeString(helpText);
        }

        AnswerType(Parcel in) {
            this.systemDataTypeId = in.readString();
            this.systemDataTypeName = in.readString();
            this.helpText = in.readString();
        }

    }

    public static final Parcelable.Creator<BrandServiceQuestion> CREATOR = new Parcelable.Creator<BrandServiceQuestion>() {
        public BrandServiceQuestion createFromParcel(Parcel in) {
            return new BrandServiceQuestion(in);
        }

        public BrandServiceQuestion[] newArray(int size) {
            return new BrandServiceQuestion[size];
        }
    };

    public String questionId;

    public String questionText;

    public String answer;

    public AnswerType answerDataType;

    public int displayOrder;

    public int fieldLength;

    public String helpText;

    public boolean isMandatory;

    public boolean isAnswerMasked;

    public boolean reentryRequired;

    public boolean isSecret;

    public boolean isInError;

    /**
     * Stays "" after rebuilding from a Parcel too, since field initializers run before the Parcel
     * constructor body.
     */
    public String validationErrorMessage = "";

    BrandServiceQuestion(Parcel in) {
        this.questionId = in.readString();
        this.questionText = in.readString();
        this.answer = in.readString();
        // The AnswerType class loader lets the framework find the nested class. A null
        // answerDataType is written as a null marker and comes back null.
        this.answerDataType = in.readParcelable(AnswerType.class.getClassLoader());
        this.displayOrder = in.readInt();
        this.fieldLength = in.readInt();
        this.helpText = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        this.isMandatory = in.readByte() != 0;
        this.isAnswerMasked = in.readByte() != 0;
        this.reentryRequired = in.readByte() != 0;
        this.isSecret = in.readByte() != 0;
    }

    public BrandServiceQuestion() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must mirror the Parcel constructor exactly: adding a field to one side only shifts every
        // later read.
        out.writeString(questionId);
        out.writeString(questionText);
        out.writeString(answer);
        out.writeParcelable(answerDataType, 0);
        out.writeInt(displayOrder);
        out.writeInt(fieldLength);
        out.writeString(helpText);
        out.writeByte((byte) (isMandatory ? 1 : 0));
        out.writeByte((byte) (isAnswerMasked ? 1 : 0));
        out.writeByte((byte) (reentryRequired ? 1 : 0));
        out.writeByte((byte) (isSecret ? 1 : 0));
    }
}
