/*
 * Builds components in two ways. makeComponent maps the tip, type code and list or sub type of a
 * field to a concrete component. createRestoredComponent rebuilds a component from a Parcel by its
 * leading ComponentBaseType code. getInstance creates a single shared instance lazily. In both
 * paths the choice is made by checks in a fixed order, and makeComponent returns null when no
 * branch matches.
 */
package com.cyvavik.umovandroid.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.address.TTAddress;
import com.cyvavik.umovandroid.component.duration.TTChronometer;
import com.cyvavik.umovandroid.component.duration.TTDuration;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMedia;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaCarousel;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaFactory;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaURLNew;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.listdatasource.CustomEntityListDataSource;
import com.cyvavik.umovandroid.listdatasource.EntityCustomFieldListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

public class ComponentsFactory {
    private static ComponentsFactory instance;

    /**
     * Creates the instance on the first call and returns the same one on later calls.
     */
    public static ComponentsFactory getInstance() {
        if (instance == null) {
            instance = new ComponentsFactory();
        }
        return instance;
    }

    public TTComponent createRestoredComponent(Parcel parcel) {
        // The first int in the parcel must be the component's base type code, and the constructor
        // reads the rest of the parcel. A code that parseByType does not know gives null, and
        // switching on a null enum throws NullPointerException.
        ComponentBaseType baseType = ComponentBaseType.parseByType(parcel.readInt());

        switch (baseType) {
            case QUALIFICATION_BASE_COMPONENT:
                return new TTQualification(parcel);

            case LIST_BASE_COMPONENT:

                // The restored list is an anonymous subclass. It returns null for both answers,
                // reports that it is not a media type, and ignores setAnswer and expression
                // values.
                return new TTList(parcel) {
                    @Override
                    public String getAnswer() {
                        return null;
                    }

                    @Override
                    public String getAnswerExternalValue() {
                        return null;
                    }

                    @Override
                    public boolean isMediaType() {
                        return false;
                    }

                    @Override
                    public void setAnswer(String enteredValue) throws FieldManipulationException {

                    }

                    @Override
                    public void setExpressionValueForEachFieldType(ExpressionValue result) throws FieldManipulationException {

                    }
                };

            case SECTION_BASE_COMPONENT:
                return new TTSection(parcel);

            case LOGIC_BASE_COMPONENT:
                return new TTLogic(parcel);

            case LINEAR_DISTANCE_BASE_COMPONENT:
                return new TTLinearDistance(parcel);

            case AUDIO_RECORDER_BASE_COMPONENT:
                return new TTAudioRecorder(parcel);

            case TIME_BASE_COMPONENT:
                return new TTTime(parcel);

            case ADDRESS_BASE_COMPONENT:
                return new TTAddress(parcel);

            case DATE_BASE_COMPONENT:
                return new TTDate(parcel);

            case TEXTBOX_BASE_COMPONENT:
                return new TTTextBox(parcel);

            case GEOCOORDINATE_BASE_COMPONENT:
                return new TTGeoCoordinateNew(parcel);

            case CHRONOMETER_BASE_COMPONENT:
                return new TTChronometer(parcel);

            case IMAGE_BASE_COMPONENT:
                return new TTImage(parcel);

            case LABEL_BASE_COMPONENT:
                return new TTLabel(parcel);

            case CAROUSEL_BASE_COMPONENT:
                return new TTMultiMediaCarousel(parcel);

            case MULTIMEDIA_BASE_COMPONENT:
                // In the same way, the restored multimedia component has no image and no click or
                // long-press action.
                return new TTMultiMedia(parcel) {
                    @Override
                    protected Bitmap getImage() {
                        return null;
                    }

                    @Override
                    protected LinkedAction getOnClickAction() {
                        return null;
                    }

                    @Override
                    protected LinkedAction getOnLongPressAction() {
                        return null;
                    }
                };

            case DOCUMENT_BASE_COMPONENT:
                return new TTDocument(parcel);

            case VIDEO_RECORDER_COMPONENT:
                return new TTVideoRecorder(parcel);

            case DURATION_BASE_COMPONENT:
                return new TTDuration(parcel);

            default:
                return null;
        }
    }

    /**
     * Returns null when no branch matches, including a list field whose list type is not U, M or
     * R. The field type is trimmed and compared without regard to case, but list type and sub type
     * are compared as they are, so spaces around them prevent a match. getFieldType must not be
     * null unless the tip is url, because it is trimmed directly.
     */
    public TTComponent makeComponent(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        TTComponent component = null;

        // A tip of "url" takes precedence over any field type. The field is switched to web
        // opening mode "W" and built as TTMultiMediaURLNew, exactly as for field type W.
        if ((field.getTip() != null) &&
                field.getTip().trim().equalsIgnoreCase("url")) {
            field.setWebOpeningMode("W");
            component = new TTMultiMediaURLNew(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("A") || field.getFieldType().trim().equalsIgnoreCase("N"))
            component = new TTTextBoxNew(field, taskExecutionManager);
        else if (field.getFieldType().trim().equalsIgnoreCase("L")) {
            if (field.getListType().equalsIgnoreCase("U"))
                component = new TTUniqueListNew(field, context, taskExecutionManager);
            else if (field.getListType().equalsIgnoreCase("M")) {

                ListDataSourceFactory listDataSourceFactory = new ListDataSourceFactory(context, taskExecutionManager);
                // Only multiple lists build their data source here, and they use it to choose
                // between a grid and a plain list.
                ListDataSource listDataSource = listDataSourceFactory.createDataSource(field.getListData(), field.getId());

                // A grid is used only for these two data source kinds and only when the source
                // asks for one; every other source gives a plain TTMultipleList.
                if (listDataSource instanceof CustomEntityListDataSource || listDataSource instanceof EntityCustomFieldListDataSource) {
                    if (listDataSource.mustShowListAsGrid())
                        component = new TTMultipleListAsGridView(field, context, taskExecutionManager);
                    else
                        component = new TTMultipleList(field, context, taskExecutionManager);
                } else
                    component = new TTMultipleList(field, context, taskExecutionManager);

            } else if (field.getListType().equalsIgnoreCase("R"))
                component = new TTRankingList(field, context, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("B")) {
            component = new TTLogic(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("D")) {
            component = new TTDateNew(field, context, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("T")) {
            component = new TTTimeNew(field, context, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("I")) {
            component = new TTImageNew(field, false, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("E")) {
            component = new TTLabelNew(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("W")) {
            field.setWebOpeningMode("W");
            component = new TTMultiMediaURLNew(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("M") && field.getSubType().equalsIgnoreCase("C")) {
            component = new TTMultiMediaCarousel(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("M")) {
            // All other M fields are handed to TTMultiMediaFactory.get.
            component = new TTMultiMediaFactory().get(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("RA") || field.getFieldType().trim().equalsIgnoreCase("RN")) {
            // Field type R below yields TTAddress, while list type R inside the L branch yields a
            // ranking list. For example, type "l" with list type "r" gives TTRankingList.
            component = new UMovReader(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("G")) {
            component = new TTGeoCoordinateNew(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("Q")) {
            component = new TTQualification(field, context, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("LD")) {
            component = new TTLinearDistance(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("R")) {
            component = new TTAddress(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("S")) {
            component = new TTSection(field, context, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("AR")) {
            component = new TTAudioRecorder(field, taskExecutionManager, false);
        } else if (field.getFieldType().trim().equalsIgnoreCase("C")) {
            // Input method 2 selects TTDuration; any other value, including 0, gives
            // TTChronometer.
            if (field.getInputMethod() == 2)
                component = new TTDuration(field, taskExecutionManager);
            else
                component = new TTChronometer(field, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("DC")) {
            component = new TTDocument(field, false, taskExecutionManager);
        } else if (field.getFieldType().trim().equalsIgnoreCase("VD")) {
            component = new TTVideoRecorder(field, taskExecutionManager);
        }

        return component;
    }
}
