/*
 * Keeps the answers given to form fields while an activity runs, holding them both in the
 * database, through FieldHistoricalDAO, and in two maps stored on a TaskExecutionManager. The
 * first map nests section id, then an "itemId_groupingDuplicateItemId" key, then field id, ending
 * at the FieldHistorical. The second groups item ids under a "sectionId_itemGroupId" key to count
 * the items that have answers. addCurrentFieldHistorical fills both maps together, and the remove
 * methods shrink them from field up to section, setting the outer map to null once it empties.
 * Saving a component builds or updates a FieldHistorical, applying the field's mask and
 * persistence rules, and stores media answers as the id of a media historical row.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTSection;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.util.mask.MaskListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**FieldHistoricalService: the service class to handle all values of the field historicals of the activities.**/
public class FieldHistoricalService extends CrudService<FieldHistorical>
{

  /**
   * The same DAO instance that the constructor hands to CrudService, cast back so the queries
   * specific to field historicals can be reached.
   */
  private final FieldHistoricalDAO fieldHistoricalDAO;
  /**
   * Used only to look up the current agent when a media answer needs an identifier.
   */
  private final AgentService agentService;
  /**
   * Creates and updates the media rows whose id becomes the value of a media field historical, and
   * reports failures through a status object.
   */
  private final MediaHistoricalService mediaHistoricalService;


  public FieldHistoricalService (Context c)
  {
    super(new FieldHistoricalDAO(c));
    // getDAO() returns the DAO passed to super on the line above, so this cast matches that
    // constructor argument.
    fieldHistoricalDAO = (FieldHistoricalDAO) getDAO();
    agentService = new AgentService(getContext());
    mediaHistoricalService = new MediaHistoricalService(getContext());
  }


  /**
   * Joins eight parts with underscores, in the order shown in the comment below. For example,
   * agent 7, task 10, activity task 20, activity historical 30, section 40, item 50 and field 60
   * give "7_10_20_30_40_50_60_" followed by the current milliseconds.
   */
  private String createMediaIdentifier(Agent agent, Task task, ActivityTask activityTask, Item item, TTComponent tt, ActivityHistorical ah)
  {
    /**
     * CentralIdAgente_IdTask_IdActivityTask_IdActivityHistorical_IdSection_IdItem_idField_timestamp
     */
    StringBuilder sb = new StringBuilder();
    sb.append(agent.getCentralId());
    sb.append('_');
    sb.append(task.getId());
    sb.append('_');
    sb.append(activityTask.getId());
    sb.append('_');
    sb.append(ah.getId());
    sb.append('_');
    sb.append(tt.getSectionField().getSectionId());
    sb.append('_');
    sb.append(item.getId());
    sb.append('_');
    sb.append(tt.getSectionField().getId());
    sb.append('_');
    // The millisecond timestamp is the last part, so two identifiers built for the same field and
    // item at different milliseconds differ.
    sb.append(System.currentTimeMillis());

    return sb.toString();
  }


  private void deleteFieldHistoricalNotInItemsIds(long activityHistoricalId, long sectionId, List<Long> itemsIds)
  {
    // Removes the rows of this activity historical and section whose item id is not in itemsIds;
    // the caller skips this call when the list is empty.
    fieldHistoricalDAO.deleteFieldHistoricalNotInItemsIds(activityHistoricalId, sectionId, itemsIds);
  }


  /**
   * Builds a display string for a historical that has a currency or decimal mask flag, using a
   * temporary Field that carries the historical's decimal size and financial symbol in place of
   * the real Field. The flags are tested in the order written, so a historical with more than one
   * flag set gets the first matching branch, and one with none set returns its raw value.
   */
  private String getAnswerWithMask(FieldHistorical historical)
  {
    String answer = "";
    Field f = new Field();
    f.setDecimalSize(historical.getFieldDecimalSize());
    f.setFinancialSymbol(historical.getFieldFinancialSymbol());
    MaskListener ml = new MaskListener(null, f);
    if (historical.isApplyMonetaryMask())
    {
      f.setApplyMask(5);
      answer = ml.applyCurrencyMask(f, historical);
    }
    else if (historical.isApplyMaskUsCurrency())
    {
      f.setApplyMask(6);
      answer = ml.applyCurrencyMask(f, historical);
    }
    else if (historical.isApplyDecimalMask())
    {
      f.setApplyMask(7);
      answer = ml.applyDecimalMask(f, historical);
    }
    else
    {
      answer = historical.getValue();
    }
    return answer;
  }


  /**
   * Formats the value for alphanumeric and numeric fields using the mask code stored on the
   * historical. Monetary or decimal masks go through MaskListener, a password mask hides the
   * value, and any other mask is applied by the static applyOthersMasks.
   */
  private String getEditTextFormattedAnswer(FieldHistorical f)
  {
    String value;
    Field field = new Field();
    field.setApplyMask(f.getApplyMask());
    field.setDecimalSize(f.getFieldDecimalSize());
    field.setFinancialSymbol(f.getFieldFinancialSymbol());

    MaskListener maskListener = new MaskListener(null, field);
    if (field.useMonetaryOrDecimalMask())
    {
      if (field.useDecimalNumericMask())
      {
        value = maskListener.applyDecimalMask(field, f);
      }
      else
      {
        value = maskListener.applyCurrencyMask(field, f);
      }
    }
    else if (field.isApplyPasswordMask())
    {
      // The password case returns the same six asterisks whatever the length of the stored value.
      value = "******";
    }
    else
    {
      value = MaskListener.applyOthersMasks(field, f.getValue());
    }
    return value;
  }


  public static String getGroupingDuplicateItemIdForKeyItemIdAndGroupingDuplicateItemId(String key)
  {
    // Takes the part after the first underscore, so "42_3" gives "3"; a key without an underscore
    // throws ArrayIndexOutOfBoundsException.
    return key.split("_")[1];
  }


  public static String getItemIdForKeyItemIdAndGroupingDuplicateItemId(String key)
  {
    // Takes the part before the first underscore as text, so "42_3" gives "42".
    return key.split("_")[0];
  }


  private long getItemIdFromKey(String key)
  {
    // Numeric form of the item id part, so "42_3" gives 42; used to match stored keys against a
    // plain item id.
    return Long.parseLong(key.split("_")[0]);
  }


  private String getKeyForCompletedItemsBySectionAndItemGroup(long sectionId, long itemGroupId)
  {
    // Key of the completed-items map, for example section 5 and item group 9 give "5_9". It has
    // the same shape as the item key but belongs to a different map.
    return sectionId + "_" + itemGroupId;
  }


  public static String getKeyForItemIdAndGroupingDuplicateItemId(long itemId, long groupingDuplicateItemId)
  {
    // Key of the second level of the current historicals map, for example item 42 in grouping
    // duplicate execution 3 gives "42_3"; mountStructureOfHistoricals and the lookup methods must
    // build keys the same way.
    return itemId + "_" + groupingDuplicateItemId;
  }


  /**
   * Builds a localized heading, a blank line and then one line per field description.
   */
  private String getMandatoryFieldsNotFilled(List<Field> mmandatoryFieldsNotFilled)
  {
    StringBuilder sb = new StringBuilder(getContext().getString(R.string.mandatoryFieldsNotFilledOnFinishActivityCheck));
    sb.append("\n");
    sb.append("\n");
    for (Field f : mmandatoryFieldsNotFilled)
    {
      sb.append(f.getDescription());
      sb.append('\n');
    }

    return sb.toString();
  }


  /**
   * Returns the answer in its masked form for storage. A component that has a business view
   * returns its answer unchanged, before any mask is considered.
   */
  private String getMaskedValue(Field f, TTComponent comp)
  {

    if (comp.thereIsBusinessViewCreated())
    {
      return comp.getAnswer();
    }
    if (f.useMonetaryOrDecimalMask())
    {
      if (f.useMonetaryMask())
      {
        // The monetary and decimal branches each build a MaskListener from the field and format
        // the raw answer with the matching mask.
        MaskListener ml = new MaskListener(null, f);
        return ml.applyMaskCurrency(comp.getAnswer(), f);
      }
      else
      {
        MaskListener ml = new MaskListener(null, f);
        return ml.applyMaskDecimal(comp.getAnswer(), f);
      }
    }
    else
    {
      return comp.getAnswer();
    }
  }


  /**
   * Synchronized on the class because the method is static. It is true as soon as a map exists for
   * the item key, even if that map holds no fields.
   */
  public static synchronized boolean hasFieldHistoricalsForSectionAndItemAndGroupingDuplicateItem(Section section, long itemId, long groupingDuplicateItemId, TaskExecutionManager tem)
  {
    return retrieveFieldHistoricalsFromItemAndSection(section, itemId, groupingDuplicateItemId, tem) != null;
  }


  /**
   * Unlike the method above, this also demands at least one field entry for the item key; the raw
   * Map type only serves the null and empty tests.
   */
  public static boolean hasSomeHistoricalFromSectionAndItemByGroupingDuplicatedItem(Section s, long itemId, long groupingDuplicateItemId, TaskExecutionManager tem)
  {
    Map hfhs = retrieveFieldHistoricalsFromItemAndSection(s, itemId, groupingDuplicateItemId, tem);
    return hfhs != null && !hfhs.isEmpty();

  }


  /**
   * Loads a media answer into a component. The historical's value is the media historical id,
   * which is read back to get the stored file path.
   */
  private void loadMediaTypeAnswer(TTComponent p, FieldHistorical h)
  {
    String fileNameWithPath = "";
    MediaHistorical mh = new MediaHistorical();
    // Long.parseLong throws NumberFormatException if the value is not a plain number.
    mh.setId(Long.parseLong(h.getValue()));
    MediaHistoricalService mhs = new MediaHistoricalService(getContext());
    DataResult<MediaHistorical> dr = mhs.retrieve(mh);
    List<MediaHistorical> listMH = dr.getQueryResult();
    // Assumes the media row exists; an empty result makes get(0) throw.
    fileNameWithPath = listMH.get(0).getFileNameWithPath();
    try
    {
      p.setAnswer(fileNameWithPath);
    }
    catch (FieldManipulationException e)
    {
      // A failure to set the answer is only logged, and the field historical id below is still set
      // on the component.
      e.printStackTrace();
    }
    p.setFieldHistoricalId(h.getId());

  }


  /**
   * Records itemId as completed for its section and item group, creating the outer map on the
   * manager on first use. The inner HashMap maps each item id to itself and works as a set, so a
   * repeated call for the same item leaves the count unchanged.
   */
  private void manageCompletedItemsBySectionAndItemGroup(long sectionId, long itemGroupId, long itemId, TaskExecutionManager taskExecutionManager)
  {
    HashMap<String, HashMap<Long, Long>> completedItems = null;
    if (taskExecutionManager.getCompletedItemsBySectionAndItemGroup() == null)
    {
      completedItems = new HashMap<String, HashMap<Long, Long>>();
      taskExecutionManager.setCompletedItemsBySectionAndItemGroup(completedItems);
    }
    else
    {
      completedItems = taskExecutionManager.getCompletedItemsBySectionAndItemGroup();
    }
    HashMap<Long, Long> sectionItens = null;
    String key = getKeyForCompletedItemsBySectionAndItemGroup(sectionId, itemGroupId);
    if (completedItems.containsKey(key))
    {
      sectionItens = completedItems.get(key);
      // The containsKey check keeps the existing entry; putting again would store the same pair
      // anyway.
      if (!sectionItens.containsKey(itemId))
      {
        sectionItens.put(itemId, itemId);
      }
    }
    else
    {
      sectionItens = new HashMap<Long, Long>();
      sectionItens.put(itemId, itemId);
      completedItems.put(key, sectionItens);
    }
  }


  /**
   * Mount historicals structure, returning the mapped historicals for some section id.
   */
  public static Map<String, Map<Long, FieldHistorical>> mountStructureOfHistoricals(long sectionId, List<FieldHistorical> historicals)
  {
    Map<Long, FieldHistorical> historicalsByFieldId;
    Map<String, Map<Long, FieldHistorical>> historicalsByItemIdAndGroupingDuplicateId;
    Map<Long, Map<String, Map<Long, FieldHistorical>>> historicalsSections;

    // Groups every historical by section, then by item key, then by field id, even though only one
    // section is returned.
    historicalsSections = new HashMap<Long, Map<String, Map<Long, FieldHistorical>>>();
    for (FieldHistorical hist : historicals)
    {
      historicalsByItemIdAndGroupingDuplicateId = historicalsSections.get(hist.getSectionId());
      if (historicalsByItemIdAndGroupingDuplicateId == null)
      {
        historicalsByItemIdAndGroupingDuplicateId = new HashMap<String, Map<Long, FieldHistorical>>();
        historicalsSections.put(hist.getSectionId(), historicalsByItemIdAndGroupingDuplicateId);
      }
      String itemKey = getKeyForItemIdAndGroupingDuplicateItemId(hist.getItemId(), hist.getGroupingDuplicateItem());
      historicalsByFieldId = historicalsByItemIdAndGroupingDuplicateId.get(itemKey);
      if (historicalsByFieldId == null)
      {
        historicalsByFieldId = new HashMap<Long, FieldHistorical>();
        historicalsByItemIdAndGroupingDuplicateId.put(itemKey, historicalsByFieldId);
      }
      // A later historical with the same section, item key and field id replaces an earlier one.
      historicalsByFieldId.put(hist.getFieldId(), hist);
    }
    // Null when no historical belongs to the requested section.
    return historicalsSections.get(sectionId);
  }


  /**
   * Drops one item from the completed set of its section and item group. Once the outer map
   * exists, it expects a set to exist for the key, which addCurrentFieldHistorical creates at the
   * same time as the historical; a missing set makes the remove call throw.
   */
  private void removeCompletedItem(long sectionId, long itemGroupId, long itemId, TaskExecutionManager taskExecutionManager)
  {
    if (taskExecutionManager.getCompletedItemsBySectionAndItemGroup() != null)
    {
      String key = getKeyForCompletedItemsBySectionAndItemGroup(sectionId, itemGroupId);
      HashMap<Long, Long> sectionItems = taskExecutionManager.getCompletedItemsBySectionAndItemGroup().get(key);
      sectionItems.remove(itemId);
    }
  }


  private void removeCompletedItemFromSectionAndItem(long sectionId, Item item, TaskExecutionManager taskExecutionManager)
  {
    if (taskExecutionManager.getCompletedItemsBySectionAndItemGroup() != null)
    {
      // Same as removeCompletedItem but taking the item group from the Item, and it tolerates a
      // missing set for the key.
      String key = getKeyForCompletedItemsBySectionAndItemGroup(sectionId, item.getItemGroupId());
      HashMap<Long, Long> sectionItems = taskExecutionManager.getCompletedItemsBySectionAndItemGroup().get(key);
      if (sectionItems != null)
      {
        sectionItems.remove(item.getId());
      }
    }

  }


  /**
   * Queries the item groups of the section from the database and drops the completed-item set of
   * each group for this section. If the query is not ok, nothing is removed.
   */
  private void removeCompletedItemsFromSection(Section section, TaskExecutionManager taskExecutionManager)
  {
    ItemGroupService igs = new ItemGroupService(getContext());
    DataResult<ItemGroup> drItemGroups = igs.retrieveItemGroupBySection(section);
    if (drItemGroups.isOk())
    {
      List<ItemGroup> itemGroups = drItemGroups.getQueryResult();
      String key;
      for (ItemGroup ig : itemGroups)
      {
        // Rechecked inside the loop, so a null outer map simply skips every group.
        if (taskExecutionManager.getCompletedItemsBySectionAndItemGroup() != null)
        {
          key = getKeyForCompletedItemsBySectionAndItemGroup(section.getId(), ig.getId());
          taskExecutionManager.getCompletedItemsBySectionAndItemGroup().remove(key);
        }
      }
    }

  }


  /**
   * Context retrieve of historicals for section. It brings any historical for the given section, no matter the item or field inside the section.
   * 
   * @return the historicals of the section mapped by item/grouping duplicate item key and then by field id, or <code>null</code> if there are none.
   */
  public static Map<String, Map<Long, FieldHistorical>> retrieveCurrentFieldHistoricalsFromSection(long sectionId, TaskExecutionManager taskExecutionManager)
  {
    // A null or empty outer map both count as "no historicals", so callers see null in either
    // case.
    if (taskExecutionManager.getCurrentFieldHistoricals() == null || taskExecutionManager.getCurrentFieldHistoricals().isEmpty())
    {
      return null;
    }
    // Null also when the outer map has no entry for this section.
    return taskExecutionManager.getCurrentFieldHistoricals().get(sectionId);
  }


  /**
   * Returns the field map for one item execution inside a section, or null when the section is
   * null, has no map in memory, or has no entry for the item key.
   */
  public static Map<Long, FieldHistorical> retrieveFieldHistoricalsFromItemAndSection(Section section, long itemId, long groupingDuplicateItemId, TaskExecutionManager tem)
  {
    if (section != null)
    {
      Map<String, Map<Long, FieldHistorical>> contextHistoricals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), tem);
      if (contextHistoricals != null)
      {
        return contextHistoricals.get(getKeyForItemIdAndGroupingDuplicateItemId(itemId, groupingDuplicateItemId));
      }
    }
    return null;
  }


  public static boolean thereAreHistoricalsFromSection(Section section, TaskExecutionManager taskExecutionManager)
  {
    // section must be non-null here, as getId() is called on it.
    Map<String, Map<Long, FieldHistorical>> contextHistoricals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
    return contextHistoricals != null && !contextHistoricals.isEmpty();
  }


  /**
   * Inserts a historical into the in-memory structure, creating the outer, section and item levels
   * as needed, and marks its item as completed for its section and item group. The caller saves it
   * to the database separately.
   */
  public void addCurrentFieldHistorical(FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager)
  {
    long sectionId = fieldHistorical.getSectionId();
    long itemGroupId = fieldHistorical.getItemGroupId();
    long itemId = fieldHistorical.getItemId();
    long fieldId = fieldHistorical.getFieldId();
    long groupingDuplicateItemId = fieldHistorical.getGroupingDuplicateItem();

    if (taskExecutionManager.getCurrentFieldHistoricals() == null)
    {
      taskExecutionManager.setCurrentFieldHistoricals(new HashMap<Long, Map<String, Map<Long, FieldHistorical>>>());
    }
    // The item is marked completed as soon as any of its fields has a historical in memory.
    manageCompletedItemsBySectionAndItemGroup(sectionId, itemGroupId, itemId, taskExecutionManager);


    Map<Long, FieldHistorical> fieldsMap = null;
    Map<String, Map<Long, FieldHistorical>> itensMap = taskExecutionManager.getCurrentFieldHistoricals().get(sectionId);
    if (itensMap == null)
    {
      /**
       * then we have to create the section map
       */
      itensMap = new HashMap<String, Map<Long, FieldHistorical>>();
      taskExecutionManager.getCurrentFieldHistoricals().put(sectionId, itensMap);
    }

    fieldsMap = itensMap.get(getKeyForItemIdAndGroupingDuplicateItemId(itemId, groupingDuplicateItemId));
    if (fieldsMap == null)
    {
      /**
       * it means that it is the first element for a item, so we have to create the item (key) element
       */
      fieldsMap = new HashMap<Long, FieldHistorical>();
      itensMap.put(getKeyForItemIdAndGroupingDuplicateItemId(itemId, groupingDuplicateItemId), fieldsMap);
    }
    // Replaces any historical already held for the same section, item key and field.
    fieldsMap.put(fieldId, fieldHistorical);
  }


  /**
   * <p>
   * Check all completed sections of the current activity historical if it's mandatory fields were filled.
   * </p>
   * Sections that allow duplicate items and consultation sections are not checked.
   */
  public GeneralStatusMessageAndData allMandatoryFieldsOnAllCompletedSectionsWereFilledCheck()
  {
    // Starts as ok and is only turned false by a failing section or by the absence of completed
    // sections.
    GeneralStatusMessageAndData retorno = new GeneralStatusMessageAndData();
    retorno.setOk(true);
    // Reads the current activity historical from the singleton manager, not from a parameter, so
    // one must be loaded.
    TaskExecutionManager te = TaskExecutionManager.getInstance();
    ActivityHistorical ah = te.getCurrentActivityHistorical();
    HashSet<Long> completedSections = ah.getCompletedSectionsIdsAsList();
    if (completedSections.size() > 0)
    {
      List<Long> listIds = new ArrayList<Long>(completedSections.size());
      listIds.addAll(completedSections);
      SectionService ss = new SectionService(getContext());
      DataResult<Section> drSections = ss.retrieveByIds(listIds);
      List<Section> completedSectionsQueryResult = drSections.getQueryResult();
      FieldService fs = new FieldService(getContext());
      for (Section s : completedSectionsQueryResult)
      {
        // Sections that allow duplicate items and consultation sections are skipped.
        if (s.isAllowDuplicateItems() || s.isConsultationSection())
          continue;

        DataResult<Field> drFieldsNotFilled = fs.retrieveMandatoryWithoutValidationExpressionsBySection(s.getId());
        List<Field> mandatoryFieldList = drFieldsNotFilled.getQueryResult();
        if (mandatoryFieldList.size() > 0)
        {
          int countDistinctItemByAHistSection = countDistinctItemByActivityHistoricalAndSection(ah.getId(), s.getId());
          // Each mandatory field is expected once per distinct item answered in the section. For
          // example, 3 mandatory fields and 4 items expect 12 rows; a count of 11 fails the check.
          int expectedFieldHistoricalQuantity = mandatoryFieldList.size() * countDistinctItemByAHistSection;
          // The count is by activity historical and fields, not restricted to this section, and is
          // compared with the expected number for equality.
          int filledFieldsCount = countByActivityHistoricalAndFields(ah.getId(), mandatoryFieldList);
          if (expectedFieldHistoricalQuantity != filledFieldsCount)
          {
            retorno.setOk(false);
            // The message lists every mandatory field of the section, not only the missing ones,
            // and the loop stops at the first failing section.
            retorno.setMessage(getMandatoryFieldsNotFilled(mandatoryFieldList));
            return retorno;
          }
        }
      }
    }
    else
    {
      // With no completed sections the check fails with a localized message.
      retorno.setOk(false);
      retorno.setMessage(LanguageService.getValue(getContext(), "messages.noSectionCompleted"));
    }
    return retorno;
  }


  /**
   * <p>
   * Deletes the Field Historicals of the given Activity Historical whose section, item or field no longer exists on the device, and deletes the Activity Historical and its children if none of its Field Historicals remain.
   * </p>
   */
  public void checkFieldHistoricalsIntegrity(ActivityHistorical ah, Task task)
  {
    FieldService fs = (FieldService) getServiceProvider().getService(FieldService.class);
    ItemService is = (ItemService) getServiceProvider().getService(ItemService.class);
    SectionService ss = (SectionService) getServiceProvider().getService(SectionService.class);
    ActivityHistoricalService ahs = (ActivityHistoricalService) getServiceProvider().getService(ActivityHistoricalService.class);

    // Each historical of the activity is checked against the section, item and field tables on the
    // device.
    List<FieldHistorical> historicals = retrieveFieldHistoricalsByActivityHistorical(ah).getQueryResult();
    // Starts at the number of rows and drops by one for each deletion, so it ends as the number of
    // surviving rows.
    int activityHistoricalFieldHistoricalsCount = historicals.size();

    for (FieldHistorical fh : historicals)
    {
      Section s = ss.retrieveById(fh.getSectionId());
      if (s != null)
      {
        // Looked up once for each historical whose section exists.
        SystemParametersService sps = (SystemParametersService) getServiceProvider().getService(SystemParametersService.class);
        Item item = is.retrieveById(fh.getItemId());
        // An item missing from the device is accepted when its id equals the system default item
        // id.
        if (item != null || fh.getItemId() == sps.getSystemParameters().getDefaultItemId())
        {
          Field field = fs.retrieveById(fh.getFieldId());
          if (field != null)
          {
            // Only a row whose section, item (or default item) and field are all found reaches
            // this continue; any other row falls through to the delete below.
            continue;
          }
        }
      }

      delete(fh);
      activityHistoricalFieldHistoricalsCount--;
    }

    // Also true when the activity had no historicals to begin with, so the activity historical and
    // its children are then deleted.
    if (activityHistoricalFieldHistoricalsCount == 0)
    {
      ahs.deleteActivityHistoricalAndChildren(ah);
    }

  }


  /**
   * <p>
   * Clear loaded fieldHistoricals and completedItems of current task.
   * </p>
   * <p>
   * Just set (current fieldHistoricals and completed items by section and subgroup) to <code>null</code>
   * </p>
   * 
   */
  public void clearCurrentFieldHistoricalsAndCompletedItems(TaskExecutionManager taskExecutionManager)
  {
    // Setting both maps to null rather than clearing them matches the null-means-empty convention
    // used by the lookups.
    taskExecutionManager.setCurrentFieldHistoricals(null);
    taskExecutionManager.setCompletedItemsBySectionAndItemGroup(null);
  }


  /**
   * Resets execution state after an answer is removed: clears saved incomplete-execution data,
   * marks the item incomplete for the section, drops its item group from the completed groups,
   * clears real-time expression flow messages and blocks, and drops the current components.
   */
  public void clearExecutionAfterRemoveFieldHistorical(Activity activity, Item currentItem, Section currentSection, TaskExecutionManager taskExecutionManager)
  {
    ExecutionStateService executionStateService = new ExecutionStateService(activity);
    ItemGroupService itemGroupService = new ItemGroupService(activity);
    SectionService sectionService = new SectionService(activity);
    Task task = taskExecutionManager.getCurrentTask();
    ActivityHistorical ah = taskExecutionManager.getCurrentActivityHistorical();
    executionStateService.clearIncompleteSectionSubgroupAndItemInformation();
    sectionService.onItemIncompleted(currentItem, taskExecutionManager, currentSection);
    itemGroupService.removeItemGroupOfCompletedItemGroups(currentItem, taskExecutionManager, currentSection);
    ExpressionsController.getInstance(activity).clearExpressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime();
    taskExecutionManager.setCurrentComponents(null);
    // Section status is recalculated last, after the item and its group have been marked
    // incomplete.
    sectionService.manageSectionStatus(task, currentSection, ah, taskExecutionManager);
  }


  /**
   * Copy current historical of the given list item components.
   */
  public HashMap<Long, FieldHistorical> copyCurrentHistoricalsOfComponents(List<TTComponent> comps, Section section, Item item, TaskExecutionManager taskExecutionManager)
  {
    // Returns a map from field id to a clone of the in-memory historical of each component; fields
    // without a historical are left out, and a null or empty list gives an empty map.
    HashMap<Long, FieldHistorical> copiedFieldHistoricals = new HashMap<Long, FieldHistorical>();
    if (comps != null && comps.size() > 0)
    {
      long sectionId = section.getId();
      long itemId = item.getId();
      // The grouping duplicate id comes from the item, so the copy belongs to one execution of a
      // duplicated item.
      long groupingDuplicateItemId = item.getGroupingDuplicateItemId();

      for (TTComponent comp : comps)
      {
        long fieldId = comp.getSectionField().getId();
        FieldHistorical contextFieldHistorical = retrieveCurrentFieldHistorical(sectionId, itemId, fieldId, groupingDuplicateItemId, taskExecutionManager);
        if (contextFieldHistorical != null)
        {
          try
          {
            // Stores clone() results rather than the instances held in memory; a clone failure is
            // only logged and that field is left out.
            copiedFieldHistoricals.put(fieldId, contextFieldHistorical.clone());
          }
          catch (CloneNotSupportedException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    return copiedFieldHistoricals;
  }


  /**
   * Creates, for each destination activity historical, one row per historical of the source
   * activity.
   */
  public void copyTasksBatchExecution(ActivityHistorical activityHistoricalToCopy, List<ActivityHistorical> destinations)
  {
    List<FieldHistorical> historicalToCopy = retrieveByActivityHistorical(activityHistoricalToCopy.getId()).getQueryResult();
    for (ActivityHistorical destination : destinations)
    {
      for (FieldHistorical fieldHistorical : historicalToCopy)
      {
        // The same FieldHistorical instances are reused for every destination; the id is reset to
        // zero and the activity historical id changed before each create.
        fieldHistorical.setId(0l);
        fieldHistorical.setActivityHistoricalId(destination.getId());
        create(fieldHistorical);
      }
    }
  }


  public int countByActivityHistoricalAndFields(long activityHistoricalId, List<Field> fields)
  {
    // Used by the mandatory-field check as the number of filled rows to compare with the expected
    // total.
    return fieldHistoricalDAO.countByActivityHistoricalAndFields(activityHistoricalId, fields);
  }


  public int countByActivityHistoricalFieldsAndItemExecution(long activityHistoricalId, List<Field> fields, long itemId, long groupingDuplicate)
  {
    return fieldHistoricalDAO.countByActivityHistoricalFieldsAndItemExecution(activityHistoricalId, fields, itemId, groupingDuplicate);
  }


  public int countDistinctItemByActivityHistoricalAndSection(long activityHistoricalId, long sectionId)
  {
    // Used by the mandatory-field check to multiply the number of mandatory fields.
    return fieldHistoricalDAO.countDistinctItemByActivityHistoricalAndSection(activityHistoricalId, sectionId);
  }


  /**
   * Counts the in-memory item keys of a section whose item part equals itemId, that is the number
   * of duplicate executions of that item with answers. For example, keys "42_1", "42_2" and "7_1"
   * with item 42 give 2.
   */
  public int countHistoricalFromSectionAndItem(long sectionId, long itemId, TaskExecutionManager taskExecutionManager)
  {
    try
    {
      int count = 0;
      Map<String, Map<Long, FieldHistorical>> contextHistoricals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(sectionId, taskExecutionManager);
      if (contextHistoricals != null)
      {
        Set<String> keys = contextHistoricals.keySet();
        for (String key : keys)
        {
          if (getItemIdFromKey(key) == itemId)
          {
            count++;
          }
        }
      }
      return count;
    }
    catch (Exception e)
    {
      // Any exception, including a badly formed key, is logged and gives zero.
      e.printStackTrace();
      return 0;
    }
  }


  /**
   * Create field historical for current activity historical.
   */
  public FieldHistorical createFieldHistorical(TTComponent p, Item item, Section section, TaskExecutionManager taskExecutionManager)
  {
    // Builds a new FieldHistorical for a component without saving it, copying descriptive data
    // from the section, item and section field so the row can be shown without those records.
    FieldHistorical fieldHistorical = new FieldHistorical();
    String imageName = "";
    // For a media component the media row is created first, and its id becomes the historical's
    // value.
    if (p.isMediaType())
    {
      fieldHistorical.setMediaAnswer(true);
      TaskExecutionManager tm = taskExecutionManager;
      ActivityTask at = tm.getCurrentActivityTask();
      Task task = tm.getCurrentTask();
      ActivityHistorical ah = tm.getCurrentActivityHistorical();
      Agent currentAgent = agentService.getCurrentAgent();

      // Built from the current agent and the manager's current task, activity task and activity
      // historical, so all of them must be loaded.
      imageName = createMediaIdentifier(currentAgent, task, at, item, p, ah);
      GeneralStatusMessageAndData status = mediaHistoricalService.createSectionFieldMediaHistorical(p, task.getId(), at.getId(), ah, imageName);
      if (status.isOk())
      {
        // The status data becomes the value that later code parses as the media historical id.
        fieldHistorical.setValue(status.getData());
      }
      else
      {
        // On failure the value stays unset and the flag tells saveFieldHistoricalToCurrentActivity
        // to skip saving and report an error.
        fieldHistorical.setHasMediaErrorOnInsertOrUpdate(true);
      }

    }
    else
    {
      // Non-media answers are stored according to the field's persistence rules, masked or
      // unmasked.
      fieldHistorical.setValue(getValueAccordingToPersistenceRules(p));
      fieldHistorical.setMediaAnswer(false);
    }
    fieldHistorical.setActivityHistoricalId(taskExecutionManager.getCurrentActivityHistorical().getId());
    fieldHistorical.setFieldId(p.getSectionField().getId());
    fieldHistorical.setItemId(item.getId());
    fieldHistorical.setSectionId(p.getSectionField().getSectionId());
    fieldHistorical.setLastValueSettedByValueExpressions(p.getLastValueSettedByValueExpressions());

    fieldHistorical.setExternalValue(p.getAnswerExternalValue());
    fieldHistorical.setListValue(p.getAnswerListValue());

    // Empty for non-media answers, as imageName is only set in the media branch.
    fieldHistorical.setMediaIdentifier(imageName);
    fieldHistorical.setItemDescription(item.getDescription());
    fieldHistorical.setItemAlternativeId(item.getAlternativeId());
    // The grouping duplicate id ties the row to one execution of a duplicated item and forms half
    // of the in-memory item key.
    fieldHistorical.setGroupingDuplicateItem(item.getGroupingDuplicateItemId());
    fieldHistorical.setSectionDescription(section.getDescription());
    fieldHistorical.setSectionAlternativeId(section.getAlternativeId());
    fieldHistorical.setFieldDescription(p.getSectionField().getDescription());
    fieldHistorical.setFieldType(p.getSectionField().getFieldType());
    fieldHistorical.setFieldAlternativeId(p.getSectionField().getAlternativeId());
    fieldHistorical.setFieldVisible(p.getSectionField().isVisible());
    fieldHistorical.setFieldShowAtCheckData(p.getSectionField().isShowAtCheckData());
    // This timestamp is the tiebreaker in sortByItemDescriptionAndLastModification.
    fieldHistorical.setLastModificationTimestamp(System.currentTimeMillis());
    fieldHistorical.setMustSaveHistorical(p.getSectionField().isMustSaveHistorical());
    fieldHistorical.setItemGroupId(item.getItemGroupId());
    fieldHistorical.setFieldSingleValue(p.getSectionField().getSingleValue());
    fieldHistorical.setSubType(p.getSectionField().getSubType());

    // Only a showAtItemList value of exactly 1 sets the flag.
    fieldHistorical.setFieldShowAtItemsList(p.getSectionField().getShowAtItemList() == 1);
    fieldHistorical.setFieldListType(p.getSectionField().getListType());
    fieldHistorical.setFormattedListElementsWithAnswer(p.getFormattedListElementsWithAnswer());
    fieldHistorical.setExhibitionOrderSection(section.getExhibitionOrder());
    fieldHistorical.setCustomEntityId(p.getCustomEntityId());
    fieldHistorical.setApplyMask(p.getSectionField().getApplyMask());
    fieldHistorical.setMasterGroupId(item.getMasterGroupId());
    fieldHistorical.setSectionAllowsMultipleSameItemExecutions(section.isAllowDuplicateItems());
    fieldHistorical.setDateTimeOnInsertOrUpdateItem(item.getDateTimeOnInsertOrUpdateItem());
    fieldHistorical.setFieldDecimalSize(p.getSectionField().getDecimalSize());
    fieldHistorical.setFieldFinancialSymbol(p.getSectionField().getFinancialSymbol());
    fieldHistorical.setExhibitionOrderField(p.getSectionField().getOrderIndex());
    return fieldHistorical;
  }


  public DataResult<FieldHistorical> createOrUpdate(FieldHistorical fh)
  {
    // Used when restoring copied historicals, where the row may already exist.
    return fieldHistoricalDAO.createOrUpdate(fh);
  }


  public DataResult<FieldHistorical> deleteByActivityHistorical(long ah)
  {
    return fieldHistoricalDAO.deleteByActivityHistorical(ah);
  }


  public DataResult<FieldHistorical> deleteByActivityHistoricalAndSection(long ah, long sectionId)
  {
    return fieldHistoricalDAO.deleteByActivityHistoricalAndSection(ah, sectionId);

  }


  public DataResult<FieldHistorical> deleteByActivityHistoricalWithoutTriggerDeletionListener(long ah)
  {
    // Same filter as deleteByActivityHistorical; the name marks the DAO variant that does not
    // trigger the deletion listener.
    return fieldHistoricalDAO.deleteByActivityHistoricalWithoutTriggerDeletionListener(ah);
  }


  public DataResult<FieldHistorical> deleteByFieldItemAndActivityHistorical(FieldHistorical fh)
  {
    return fieldHistoricalDAO.deleteByFieldItemAndActivityHistorical(fh);
  }


  public DataResult<FieldHistorical> deleteByFieldItemSectionAndActivityHistorical(long fieldId, Item item, long sectionId, long activityHistoricalId)
  {
    // Deletes by field, item, section and activity historical; the in-memory entry is removed
    // separately.
    return fieldHistoricalDAO.deleteByFieldItemSectionAndActivityHistorical(fieldId, item, sectionId, activityHistoricalId);
  }


  public DataResult<FieldHistorical> deleteByItemSectionAndActivityHistorical(long itemId, long sectionId, long activityHistoricalId, long itemGroupingExecution)
  {
    return fieldHistoricalDAO.deleteByItemSectionAndActivityHistorical(itemId, sectionId, activityHistoricalId, itemGroupingExecution);
  }


  /**
   * Delete field historicals without relationship with items
   */
  public void deleteFieldHistoricalWithoutRelationshipWithItemsFromSection(ActivityHistorical ah)
  {

    // Takes the distinct section ids that have historicals in this activity.
    List<Long> idSections = retrieveSectionIdsFromFieldHistoricalByActivityHistorical(ah.getId());
    if (idSections.size() > 0)
    {
      // Reads the current task from the singleton manager, so a task must be loaded.
      TaskExecutionManager te = TaskExecutionManager.getInstance();
      long taskId = te.getCurrentTask().getId();
      long locationId = te.getCurrentTask().getLocationId();
      SectionService ss = new SectionService(getContext());
      ItemService is = new ItemService(getContext());
      for (Long idSection : idSections)
      {
        Section s = ss.retrieveById(idSection);
        // Sections no longer on the device are skipped.
        if (s == null)
          continue;
        ss.loadItemMix(s);
        // All item ids the section can show for this task and location, ignoring group filters and
        // validation expressions, after loadItemMix fills the section.
        List<Long> itemsIds = is.retrieveAllItemsIdsFromSectionWithoutFilterByGroupAndValidationExpressions(s, taskId, locationId);
        // When a section yields no items nothing is deleted, so its historicals are kept.
        if (itemsIds.size() > 0)
        {
          deleteFieldHistoricalNotInItemsIds(ah.getId(), s.getId(), itemsIds);
        }
      }
    }
  }


  /**
   * Returns how many items of a section and item group have answers in memory, or zero when the
   * map or key is missing.
   */
  public int getCountCompletedItemsBySectionAndItemGroup(long sectionId, long itemGroupId, TaskExecutionManager taskExecutionManager)
  {
    HashMap<String, HashMap<Long, Long>> completedItems = null;
    if (taskExecutionManager.getCompletedItemsBySectionAndItemGroup() != null)
    {
      completedItems = taskExecutionManager.getCompletedItemsBySectionAndItemGroup();
    }
    else
    {
      return 0;
    }
    HashMap<Long, Long> sectionItens = null;
    String key = getKeyForCompletedItemsBySectionAndItemGroup(sectionId, itemGroupId);
    if (completedItems.containsKey(key))
    {
      sectionItens = completedItems.get(key);
    }
    else
    {
      return 0;
    }
    return sectionItens.size();
  }


  public List<ItemIdAndGroupingDuplicatedItem> getDistinctByItemIdAndGroupingDuplicatedId(long historicalId, long fieldId)
  {
    return fieldHistoricalDAO.getDistinctByItemIdAndGroupingDuplicatedId(historicalId, fieldId);
  }


  public String getFieldHistoricalByActivityHistoricalIdAndFieldId(long activityHistoricalId, long fieldId)
  {
    // Returns the first row's value, or an empty string when there are no rows.
    String value = "";
    DataResult<FieldHistorical> dr = retrieveByActivityHistoricalAndField(activityHistoricalId, fieldId);
    List<FieldHistorical> historicals = dr.getQueryResult();
    if (historicals.size() > 0)
    {
      value = historicals.get(0).getValue();
    }
    return value;
  }


  /**
   * get field formatted according the type.
   */
  public String getFormattedAnswer(FieldHistorical h, Context c)
  {
    // Text shown for a historical, chosen by field type code and then by the currency or decimal
    // mask flag.
    if (h.getFieldType().equals("L"))
    {
      if (h.getFieldListType().equals("U"))
      {
        // List type "U" shows the external value instead of the list descriptions.
        return h.getExternalValue();
      }
      StringBuilder listValues = new StringBuilder();
      List<SimpleModel> listElements = h.getListValue();
      for (SimpleModel element : listElements)
      {
        listValues.append(element.getDescription());
        listValues.append(',');
      }
      // Drops the trailing comma, so ["a","b"] gives "a,b". An empty list gives "".
      if (listValues.length() > 0)
      {
        listValues.deleteCharAt(listValues.length() - 1);
      }
      return listValues.toString();
    }
    else if (h.getFieldType().equals("I"))
    {
      // Type "I" shows a localized label rather than the stored value.
      return LanguageService.getValue(c, "general.picture");
    }
    else if (h.getFieldType().equals("D"))
    {
      // Converts the stored database date string to the localized format.
      return new DateFormatter().convertStringDateDBFormatToStringLocalizedFormat(h.getValue());
    }
    else if (h.isApplyCurrencyOrDecimalMask())
    {
      // Checked after the type codes, so a historical of type "L", "I" or "D" never reaches the
      // mask formatting.
      return getAnswerWithMask(h);
    }
    else
    {
      return h.getValue();
    }
  }


  /**
   * Get a string that represents the information inside the [FieldHistorical], to be displayed as text. The resolution of this string uses the [FieldHistorical.getFieldType()] to resolve the value, considering list, date, time and other specific types. When the type has no specific handling the method simply returns the [FieldHistorical.getValue()].
   */
  public String getFormattedValue(DateFormatter of, FieldHistorical f)
  {
    String value;
    // Picks the display format by field type code; any code not listed returns the raw value.
    switch (f.getFieldType())
    {
      case "A":
      case "N":
        // Types "A" and "N" are formatted with the mask stored on the historical.
        value = getEditTextFormattedAnswer(f);
        break;
      case "L":
        if (f.getFieldListType().equals("U"))
        {
          value = f.getExternalValue();
        }
        else
        {
          StringBuilder listValues = new StringBuilder();
          List<SimpleModel> listElements = f.getListValue();
          for (SimpleModel element : listElements)
          {
            listValues.append(element.getDescription());
            listValues.append(", ");
          }
          // For ["a","b"] the builder holds "a, b, ", and removing the character at length-2 drops
          // the last comma, leaving "a, b ". An empty list gives "".
          if (listValues.length() > 0)
          {
            listValues.deleteCharAt(listValues.length() - 2);
          }
          value = listValues.toString();
        }
        break;
      case "D":
        String date = f.getValue();
        value = of.convertStringDateDBFormatToStringLocalizedFormat(date);
        break;
      case "T":
        String time = f.getValue();
        // Type "T" is converted from the database time format to the localized one.
        value = of.convertStringTimeDBFormatToStringLocalizedFormat(time);
        break;
      case "Q":
      case "R":
        // Types "Q" and "R" show the external value instead of the stored value.
        value = f.getExternalValue();
        break;
      default:
        value = f.getValue();
    }
    return value;
  }


  public long getItemIdFromItemIdAndGroupingDuplicateItemKey(String key)
  {
    // Same result as getItemIdFromKey for well-formed keys; a key without an underscore makes
    // substring throw.
    return Long.parseLong(key.substring(0, key.indexOf('_')));
  }


  /**
   * 
   * <p>
   * This method resolves the field answer from the component to store it on the field historical structure (what shall be stored based on the persistence rules of the field)
   * </p>
   * Based on the persistence rules of the field it returns the correct value of this given component to be stored into the field historical structure.
   * 
   * @param p
   * @return the field value respecting the persistence rules of the field.
   */
  public String getValueAccordingToPersistenceRules(TTComponent p)
  {
    String answer;
    Field f = p.getSectionField();
    // Only alphanumeric fields have persistence rules; any other field stores its answer
    // unchanged.
    if (f.isAlphaNumeric())
    {
      if (f.isPersistenceRulesWithoutMask())
      {
        // Tested before the monetary or decimal case, so when isApplyAnyMask holds the answer is
        // unmasked and that branch is not reached.
        if (f.isApplyAnyMask())
        {
          answer = MaskListener.unmask(p.getAnswer());
        }
        else if (f.useMonetaryOrDecimalMask())
        {
          if (f.useMonetaryMask())
          {
            MaskListener listener = new MaskListener(null, f);
            // Stored in the plain number form returned by formatCurrencyToBigDecimal rather than
            // as the displayed text.
            answer = listener.formatCurrencyToBigDecimal(p.getAnswer(), f);
          }
          else
          {
            MaskListener listener = new MaskListener(null, f);
            answer = listener.formatDecimalToBigDecimal(p.getAnswer(), f);
          }
        }
        else
        {
          answer = p.getAnswer();
        }
      }
      else
      {
        // Fields whose persistence rules keep the mask store the masked answer built by
        // getMaskedValue.
        answer = getMaskedValue(f, p);
      }
    }
    else
    {
      answer = p.getAnswer();
    }
    return answer;
  }


  public boolean hasAtLeastOneFieldHistoricalByItemGroup(long itemGroupId)
  {
    return fieldHistoricalDAO.hasAtLeastOneFieldHistoricalByItemGroup(itemGroupId);
  }


  public boolean hasAtLeastOneFieldHistoricalByMasterGroup(long masterGroupId)
  {
    return fieldHistoricalDAO.hasAtLeastOneFieldHistoricalByMasterGroup(masterGroupId);
  }


  public boolean hasFieldHistoricalsForSectionAndItemId(Section section, long itemId)
  {
    // Queries the database rather than the in-memory maps, and does not filter by activity
    // historical.
    return !retrieveFieldHistoricalsBySectionIdAndItemId(section.getId(), itemId).getQueryResult().isEmpty();
  }


  public boolean hasSomeHistoricalFromSection(long sectionId, TaskExecutionManager taskExecutionManager)
  {
    try
    {
      Map<String, Map<Long, FieldHistorical>> contextHistoricals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(sectionId, taskExecutionManager);
      if (contextHistoricals != null)
      {
        // True for any non-null section map; the removal methods drop section maps once they
        // empty, so a present map normally holds entries.
        return true;
      }
      else
      {
        return false;
      }
    }
    catch (Exception e)
    {
      return false;
    }
  }


  public boolean hasSomeHistoricalFromSectionAndItem(long sectionId, long itemId, TaskExecutionManager taskExecutionManager)
  {
    try
    {
      Map<String, Map<Long, FieldHistorical>> contextHistoricals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(sectionId, taskExecutionManager);
      if (contextHistoricals != null)
      {
        Set<String> keys = contextHistoricals.keySet();
        for (String key : keys)
        {
          // A badly formed key throws here and ends in the catch, which returns false.
          long itemIdFromKey = getItemIdFromKey(key);
          if (itemIdFromKey == itemId)
          {
            return true;
          }
        }
      }
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }


  /**
   * Load historical registries to manager structure.
   */
  public DataResult<FieldHistorical> loadCurrentActivityFieldsHistorical(TaskExecutionManager taskExecutionManager)
  {
    // Reads every historical of the current activity historical from the database.
    DataResult<FieldHistorical> dr = retrieveByActivityHistorical(taskExecutionManager.getCurrentActivityHistorical().getId());
    List<FieldHistorical> list = dr.getQueryResult();
    // Both in-memory maps are emptied first, so entries from earlier loads do not remain.
    clearCurrentFieldHistoricalsAndCompletedItems(taskExecutionManager);

    for (FieldHistorical h : list)
    {
      // Each addition also marks its item completed, so the completed-items map is rebuilt
      // together with the historicals.
      addCurrentFieldHistorical(h, taskExecutionManager);
    }
    return dr;
  }


  /**
   * Load given manager field historicals to components.
   * 
   * @param elements
   */
  public void loadHistoricalsIntoComponents(List<TTComponent> elements, TaskExecutionManager taskExecutionManager)
  {
    // A null list is ignored. Section components load their list elements, and every other
    // component receives the historical of its field for the manager's current section and item.
    if (elements != null)
    {
      for (TTComponent c : elements)
      {
        if (c instanceof TTSection)
        {
          TTSection tts = (TTSection) c;
          tts.loadElementsToShowOnSectionListElements();
        }
        else
        {
          // Depends on the manager's current section and item being set, as their ids form the
          // lookup.
          FieldHistorical h = retrieveCurrentFieldHistoricalFromField(c.getSectionField().getId(), taskExecutionManager);
          if (h != null)
          {
            try
            {
              // The value-expression marker is restored before the answer is set.
              c.setLastValueSettedByValueExpressions(h.getLastValueSettedByValueExpressions());

              if (!c.isMediaType())
              {
                // Non-media answers are restored from value, external value and list value
                // together.
                c.setAnswer(h.getValue(), h.getExternalValue(), h.getListValue());
              }
              else
              {
                loadMediaTypeAnswer(c, h);
              }
              // Not reached when setting the answer throws, since the exception jumps to the
              // catch.
              c.setDataFromManagementPanelDownload(h.isDataFromManagementPanelDownload());
            }
            catch (FieldManipulationException e)
            {
              e.printStackTrace();
            }
          }
        }
      }
    }
  }


  /**
   * <p>
   * Given a <code>copiedHistoricals</code> map, this is used to override (for each <code>component</code> of the list) the current historicals in memory and in the database with the entries inside this map, restoring the values that were there before.
   * </p>
   * <p>
   * If there is no copied FieldHistorical for the given component, its info is deleted from the database and from memory (at the given [section] and [item]), unless the field saves its file on storage when saving the field historical.
   * </p>
   */
  public void overrideHistoricalsForComponents(HashMap<Long, FieldHistorical> copiedHistoricals, List<TTComponent> copiedHistoricalsForComponents, Section section, Item item, ActivityHistorical ah, TaskExecutionManager taskExecutionManager)
  {
    // Only fields of the given components are touched; entries in copiedHistoricals for other
    // fields are ignored.
    for (TTComponent tt : copiedHistoricalsForComponents)
    {
      long fieldId = tt.getSectionField().getId();
      FieldHistorical copiedHistorical = copiedHistoricals.get(fieldId);
      if (copiedHistorical != null)
      {
        // The copy is put back in memory first, then written with createOrUpdate.
        addCurrentFieldHistorical(copiedHistorical, taskExecutionManager);
        createOrUpdate(copiedHistorical);
      }
      else if (!tt.getSectionField().saveFileOnStorageWhenSaveFieldHistorical())
      {
        // Components whose field saves its file on storage when saving the historical keep their
        // current row; any other component without a copy loses its row and its memory entry.
        deleteByFieldItemSectionAndActivityHistorical(fieldId, item, section.getId(), ah.getId());
        removeCurrentFieldHistoricalsFromSectionItemAndField(section, item, tt.getSectionField(), taskExecutionManager);
      }
    }
  }


  /**
   * Removes one historical from memory and cleans up empty levels: an emptied item map is removed
   * along with the item's completed mark, an emptied section map is removed, and an emptied outer
   * map becomes null.
   */
  public void removeCurrentFieldHistorical(FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager)
  {
    long sectionId = fieldHistorical.getSectionId();
    long itemGroupId = fieldHistorical.getItemGroupId();
    long itemId = fieldHistorical.getItemId();
    long fieldId = fieldHistorical.getFieldId();
    // Built the same way as in addCurrentFieldHistorical so the lookup finds the entry that was
    // stored.
    String key = getKeyForItemIdAndGroupingDuplicateItemId(itemId, fieldHistorical.getGroupingDuplicateItem());

    if (taskExecutionManager.getCurrentFieldHistoricals() != null)
    {
      Map<String, Map<Long, FieldHistorical>> contextHistoricalsFromSection = taskExecutionManager.getCurrentFieldHistoricals().get(sectionId);
      if (contextHistoricalsFromSection != null)
      {
        Map<Long, FieldHistorical> fieldHistoricals = contextHistoricalsFromSection.get(key);
        if (fieldHistoricals != null)
        {
          fieldHistoricals.remove(fieldId);
          if (fieldHistoricals.isEmpty())
          {
            contextHistoricalsFromSection.remove(key);
            // The item stops counting as completed only when its last field historical is gone.
            removeCompletedItem(sectionId, itemGroupId, itemId, taskExecutionManager);
            if (contextHistoricalsFromSection.isEmpty())
            {
              taskExecutionManager.getCurrentFieldHistoricals().remove(sectionId);
              if (taskExecutionManager.getCurrentFieldHistoricals().isEmpty())
              {
                // Null rather than an empty map, matching the state before the first
                // addCurrentFieldHistorical.
                taskExecutionManager.setCurrentFieldHistoricals(null);
              }
            }
          }
        }
      }
    }
  }


  /**
   * Drops the whole section from memory, then the completed-item sets of all its item groups.
   */
  public void removeCurrentFieldHistoricalsFromSection(Section currentSection, TaskExecutionManager taskExecutionManager)
  {
    if (taskExecutionManager.getCurrentFieldHistoricals() != null)
    {
      taskExecutionManager.getCurrentFieldHistoricals().remove(currentSection.getId());
      // Called before the emptiness check below; it reads its own map on the manager, not the
      // historicals map.
      removeCompletedItemsFromSection(currentSection, taskExecutionManager);
      if (taskExecutionManager.getCurrentFieldHistoricals().isEmpty())
      {
        taskExecutionManager.setCurrentFieldHistoricals(null);
      }
    }
  }


  /**
   * Drops one item execution of a section from memory, unmarks the item as completed, and cascades
   * the cleanup to the section and outer map.
   */
  public void removeCurrentFieldHistoricalsFromSectionAndItem(Section currentSection, Item currentItem, TaskExecutionManager taskExecutionManager)
  {
    if (taskExecutionManager.getCurrentFieldHistoricals() != null)
    {
      Map<String, Map<Long, FieldHistorical>> contextHistoricalsFromSection = taskExecutionManager.getCurrentFieldHistoricals().get(currentSection.getId());
      if (contextHistoricalsFromSection != null)
      {
        contextHistoricalsFromSection.remove(getKeyForItemIdAndGroupingDuplicateItemId(currentItem.getId(), currentItem.getGroupingDuplicateItemId()));
        // Called even when the item key was absent, as it tolerates missing entries.
        removeCompletedItemFromSectionAndItem(currentSection.getId(), currentItem, taskExecutionManager);
        if (contextHistoricalsFromSection.isEmpty())
        {
          taskExecutionManager.getCurrentFieldHistoricals().remove(currentSection.getId());
          if (taskExecutionManager.getCurrentFieldHistoricals().isEmpty())
          {
            taskExecutionManager.setCurrentFieldHistoricals(null);
          }
        }
      }
    }
  }


  /**
   * Removes one field of one item execution; if that empties the item's map, the removal is handed
   * to removeCurrentFieldHistoricalsFromSectionAndItem to unmark the item and clean up empty
   * levels.
   */
  public void removeCurrentFieldHistoricalsFromSectionItemAndField(Section currentSection, Item currentItem, Field field, TaskExecutionManager taskExecutionManager)
  {
    if (taskExecutionManager.getCurrentFieldHistoricals() != null)
    {
      Map<String, Map<Long, FieldHistorical>> contextHistoricalsFromSection = taskExecutionManager.getCurrentFieldHistoricals().get(currentSection.getId());
      if (contextHistoricalsFromSection != null)
      {
        Map<Long, FieldHistorical> hs = contextHistoricalsFromSection.get(getKeyForItemIdAndGroupingDuplicateItemId(currentItem.getId(), currentItem.getGroupingDuplicateItemId()));
        FieldHistorical h = null;
        if (hs != null)
        {
          h = hs.get(field.getId());
        }
        if (h != null)
        {
          hs.remove(field.getId());
        }
        if (hs != null)
        {
          // Also true when the item map was already empty, not only after the removal above.
          if (hs.isEmpty())
          {
            removeCurrentFieldHistoricalsFromSectionAndItem(currentSection, currentItem, taskExecutionManager);
          }
        }
      }
    }
  }


  public void removeFieldHistoricalFromMemoryAndDatabase(FieldHistorical historical, TaskExecutionManager taskExecutionManager)
  {
    // Memory is updated first; the database delete then matches by field, item and activity
    // historical of the same object.
    removeCurrentFieldHistorical(historical, taskExecutionManager);
    deleteByFieldItemAndActivityHistorical(historical);
  }


  /**
   * Does nothing when the component has no stored historical id, that is zero or less.
   */
  public void removeFieldHistoricalFromMemoryAndDatabaseByFieldHistoricalId(TTComponent comp, TaskExecutionManager taskExecutionManager)
  {
    if (comp.getFieldHistoricalId() > 0l)
    {
      FieldHistorical history = new FieldHistorical();
      history.setId(comp.getFieldHistoricalId());
      // Reads the full row by id, so the memory removal has its section, item, group and field; an
      // id with no row makes get(0) throw.
      history = retrieve(history).getQueryResult().get(0);
      removeFieldHistoricalFromMemoryAndDatabase(history, taskExecutionManager);
      // Zeroing the id makes a repeated call do nothing.
      comp.setFieldHistoricalId(0);
    }
  }


  public FieldHistorical retrieveAnyFieldHistoricalByActivityHistoricalIdAndSectionFieldId(long ahId, long sectionFieldId)
  {
    return fieldHistoricalDAO.retrieveAnyFieldHistoricalByActivityHistoricalIdAndSectionFieldId(ahId, sectionFieldId);
  }


  public FieldHistorical retrieveAnyFieldHistoricalByActivityHistoricalSectionAndItem(long ahId, long sectionId, long itemId)
  {
    return fieldHistoricalDAO.retrieveAnyFieldHistoricalByActivityHistoricalSectionAndItem(ahId, sectionId, itemId);
  }


  public DataResult<FieldHistorical> retrieveByActivityHistorical(long ahId)
  {
    return fieldHistoricalDAO.retrieveByActivityHistorical(ahId);
  }


  public DataResult<FieldHistorical> retrieveByActivityHistoricalAndField(long ahId, long fieldId)
  {
    return fieldHistoricalDAO.retrieveByActivityHistoricalAndField(ahId, fieldId);
  }


  public DataResult<FieldHistorical> retrieveByActivityHistoricalFieldItemAndGroupingDuplicatedItem(long activityHistoricalId, long fieldId, long itemId, long groupingDuplicateItem)
  {
    return fieldHistoricalDAO.retrieveByActivityHistoricalFieldItemAndGroupingDuplicatedItem(activityHistoricalId, fieldId, itemId, groupingDuplicateItem);
  }


  public DataResult<FieldHistorical> retrieveByActivityHistoricalWithOrderByExhibitionOrderSection(long ahId)
  {
    return fieldHistoricalDAO.retrieveByActivityHistoricalWithOrderByExhibitionOrderSection(ahId);
  }


  public FieldHistorical retrieveByFieldId(long fieldId)
  {
    return fieldHistoricalDAO.retrieveByFieldId(fieldId);
  }


  /**
   * Returns the in-memory historical of one field in one item execution, or null when any level of
   * the structure is missing.
   */
  public FieldHistorical retrieveCurrentFieldHistorical(long sectionId, long itemId, long fieldId, long groupingDuplicatedItemId, TaskExecutionManager taskExecutionManager)
  {
    FieldHistorical fieldHistorical = null;
    if (taskExecutionManager.getCurrentFieldHistoricals() != null)
    {
      Map<String, Map<Long, FieldHistorical>> sectionsHistoricals = taskExecutionManager.getCurrentFieldHistoricals().get(sectionId);
      if (sectionsHistoricals != null)
      {
        Map<Long, FieldHistorical> fieldsHistoricals = sectionsHistoricals.get(getKeyForItemIdAndGroupingDuplicateItemId(itemId, groupingDuplicatedItemId));
        if (fieldsHistoricals != null)
        {
          fieldHistorical = fieldsHistoricals.get(fieldId);
        }
      }
    }
    return fieldHistorical;
  }


  public FieldHistorical retrieveCurrentFieldHistoricalFromField(long fieldId, TaskExecutionManager taskExecutionManager)
  {
    Section currentSection = taskExecutionManager.getCurrentSection();
    Item currentItem = taskExecutionManager.getCurrentItem();
    // The manager's current section and item must be set, as getId() is called on both.
    return retrieveCurrentFieldHistorical(currentSection.getId(), currentItem.getId(), fieldId, currentItem.getGroupingDuplicateItemId(), taskExecutionManager);
  }


  public List<ItemIdAndGroupingDuplicatedItem> retrieveDistinctItemsAndGroupingDuplicateItemsByActivityHistorical(long ahId)
  {
    return fieldHistoricalDAO.retrieveDistinctItemsAndGroupingDuplicateItemsByActivityHistorical(ahId);
  }


  public DataResult<FieldHistorical> retrieveFieldHistoricalFromActivityHistoricalDistinctSectionId(long ahId)
  {
    return fieldHistoricalDAO.retrieveFieldHistoricalFromActivityHistoricalDistinctSectionId(ahId);
  }


  public DataResult<FieldHistorical> retrieveFieldHistoricalsByActivityHistorical(ActivityHistorical ah)
  {
    return fieldHistoricalDAO.retrieveFieldHistoricalsByActivityHistorical(ah.getId());
  }


  public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndActivityHistorical(long sectionId, ActivityHistorical ah)
  {
    return fieldHistoricalDAO.retrieveFieldHistoricalsBySectionIdAndActivityHistoricalId(sectionId, ah.getId());
  }


  public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndFieldId(long sectionId, long fieldId)
  {
    return fieldHistoricalDAO.retrieveFieldHistoricalsBySectionIdAndFieldId(sectionId, fieldId);
  }


  public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndItemId(long sectionId, long itemId)
  {
    return fieldHistoricalDAO.retrieveFieldHistoricalsBySectionIdAndItemId(sectionId, itemId);
  }


  /**
   * Performs the query to retrieve historicals for ECa parsing according the passed activity historical, the default item and the passed item.
   */
  public DataResult<FieldHistorical> retrieveFieldHistoricalsForEcaHashParsing(ActivityHistorical ah, Item item)
  {
    // Raw DataResult type, returned through the generic signature.
    DataResult dr = null;
    if (ah == null)
    {
      // With no activity historical, returns a DataResult built with true and two nulls, without
      // querying.
      dr = new DataResult(true, null, null);
    }
    else
    {
      SystemParametersService sps = (SystemParametersService) getServiceProvider().getService(SystemParametersService.class);
      List<Long> l = new ArrayList<Long>();
      // The default item id is always in the list, and the given item's id is added when one is
      // passed.
      l.add(sps.getSystemParameters().getDefaultItemId());
      if(item != null)
      {
        l.add(item.getId());
      }
      // Only fields of type "N" and "A" are retrieved.
      List<String> fieldTypes = Arrays.asList(new String[]
      { "N", "A" });
      dr = fieldHistoricalDAO.retrieveFieldHistoricalsWithFieldAlternativeIdFromActivityHistoricalAndItemsAndTypes(ah.getId(), l, fieldTypes);
    }
    return dr;
  }


  public DataResult<FieldHistorical> retrieveFieldHistoricalsFromActivityHistoricalAndItemAndSectionDistinctGroupingDuplicateItem(long ahId, long itemId, long sectionId)
  {
    return fieldHistoricalDAO.retrieveFieldHistoricalsFromActivityHistoricalAndItemAndSectionDistinctGroupingDuplicateItem(ahId, itemId, sectionId);
  }


  public DataResult<FieldHistorical> retrieveFieldHistoricalsFromActivityHistoricalIdAndItemIdAndSectionIdAndGroupingDuplicateItem(long activityHistoricalId, long itemId, long sectionId, long groupingDuplicatedItem)
  {
    return fieldHistoricalDAO.retrieveFieldHistoricalsFromActivityHistoricalIdAndItemIdAndSectionIdAndGroupingDuplicateItem(activityHistoricalId, itemId, sectionId, groupingDuplicatedItem);
  }


  public DataResult<FieldHistorical> retrieveFieldHistoricalsToShowOnConference(long ahId, long itemId, long sectionId, long groupingDuplicateItemId)
  {
    return fieldHistoricalDAO.retrieveFieldHistoricalsToShowOnConference(ahId, itemId, sectionId, groupingDuplicateItemId);
  }


  public List<Long> retrieveSectionIdsFromFieldHistoricalByActivityHistorical(long ahId)
  {
    return fieldHistoricalDAO.retrieveSectionIdsFromFieldHistoricalByActivityHistorical(ahId);
  }


  public DataResult<FieldHistorical> retrieveWithMediaAnswerByActivityHistoricalItemAndGroupingDuplicatedItemAndFields(long ahId, long itemId, long groupingDuplicatedItemId, List<Long> fieldIds)
  {
    return fieldHistoricalDAO.retrieveWithMediaAnswerByActivityHistoricalItemAndGroupingDuplicatedItemAndFields(ahId, itemId, groupingDuplicatedItemId, fieldIds);
  }


  /**
   * Saves one component's answer for an item of a section. An existing historical is updated, or
   * removed from memory and database when the answer is empty; otherwise a new historical is
   * created. Media failures set the returned status to not ok with a localized message.
   */
  public GeneralStatusMessageAndData saveFieldHistoricalToCurrentActivity(TTComponent comp, Item item, Section section, TaskExecutionManager taskExecutionManager)
  {
    GeneralStatusMessageAndData gsmd = new GeneralStatusMessageAndData(true, "");
    /**
     * this is the case of tasks completely without items. Then we add the default item.
     */
    if (item == null && section.getDefaultItem() != null)
    {
      // When no item is given, the section's default item is used; either one must be non-null, as
      // item.getId() is called next.
      item = section.getDefaultItem();
    }
    // The section id comes from the component's section field, not from the section parameter.
    FieldHistorical oldHistorical = retrieveCurrentFieldHistorical(comp.getSectionField().getSectionId(), item.getId(), comp.getSectionField().getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);
    FieldValidatorService fs = new FieldValidatorService(getContext(), this);
    if (oldHistorical != null)
    {
      // An emptied answer removes the existing historical instead of saving an empty value.
      if (fs.isComponentWithEmptyAnswer(comp))
      {
        removeFieldHistoricalFromMemoryAndDatabase(oldHistorical, taskExecutionManager);
      }
      else
      {
        // The item's insert or update time is refreshed for both media and non-media answers.
        oldHistorical.setDateTimeOnInsertOrUpdateItem(item.getDateTimeOnInsertOrUpdateItem());
        if (oldHistorical.isMediaAnswer())
        {
          // The stored value is the media row id; the update's status decides the error flag.
          oldHistorical.setHasMediaErrorOnInsertOrUpdate(!mediaHistoricalService.updateSectionFieldMediaHistorical(Long.parseLong(oldHistorical.getValue()), comp.getAnswer()).isOk());

          if (oldHistorical.isHasMediaErrorOnInsertOrUpdate())
          {
            gsmd.setOk(false);
            gsmd.setMessage(getContext().getString(R.string.insertOrUpdateMediaHistoricalError));
          }
          else
          {
            // The historical row is updated only when the media update succeeded.
            update(oldHistorical);
          }
        }
        else
        {
          // Non-media answers recompute the value with the persistence rules and refresh the list,
          // expression, custom entity and mask data before updating.
          oldHistorical.setValue(getValueAccordingToPersistenceRules(comp));
          oldHistorical.setExternalValue(comp.getAnswerExternalValue());
          oldHistorical.setListValue(comp.getAnswerListValue());
          oldHistorical.setLastValueSettedByValueExpressions(comp.getLastValueSettedByValueExpressions());
          oldHistorical.setLastModificationTimestamp(System.currentTimeMillis());
          oldHistorical.setFormattedListElementsWithAnswer(comp.getFormattedListElementsWithAnswer());
          oldHistorical.setCustomEntityId(comp.getCustomEntityId());
          oldHistorical.setApplyMask(comp.getSectionField().getApplyMask());
          update(oldHistorical);
        }
      }
    }
    else if (!fs.isComponentWithEmptyAnswer(comp))
    {
      // Only non-empty answers create a new historical.
      FieldHistorical h = createFieldHistorical(comp, item, section, taskExecutionManager);
      // On a media error nothing is added to memory or the database.
      if (h.isHasMediaErrorOnInsertOrUpdate())
      {
        gsmd.setOk(false);
        gsmd.setMessage(getContext().getString(R.string.insertOrUpdateMediaHistoricalError));
      }
      else
      {
        // Added to memory before create saves it to the database.
        addCurrentFieldHistorical(h, taskExecutionManager);
        create(h);
      }
    }
    return gsmd;
  }


  /**
   * Saves the components in order and returns the status of the last one processed; an empty list
   * returns ok.
   */
  public GeneralStatusMessageAndData saveFieldHistoricalsToCurrentActivity(List<TTComponent> components, Item item, Section section, TaskExecutionManager taskExecutionManager)
  {
    GeneralStatusMessageAndData gsmd = new GeneralStatusMessageAndData(true, "");
    for (TTComponent comp : components)
    {
      gsmd = saveFieldHistoricalToCurrentActivity(comp, item, section, taskExecutionManager);
      if (!gsmd.isOk())
      {
        // Stops at the first failure; components saved before it stay saved.
        break;
      }
    }
    return gsmd;
  }


  public boolean someFieldWasFilledByActivityHistoricalAndSection(long activityHistoricalId, long sectionId)
  {
    // True when at least one row exists for the activity historical and section.
    return fieldHistoricalDAO.getRecordsCountBySectionAndActivityHistorical(activityHistoricalId, sectionId) > 0;
  }


  /**
   * Sorts in place by item description, treating a null description as empty, then by last
   * modification time ascending.
   */
  public void sortByItemDescriptionAndLastModification(List<FieldHistorical> fieldHistoricalsList)
  {
    Collections.sort(fieldHistoricalsList, new Comparator<FieldHistorical>()
    {

      @Override
      public int compare(FieldHistorical lhs, FieldHistorical rhs)
      {
        String leftValue = lhs.getItemDescription();
        String rightValue = rhs.getItemDescription();

        // With null as "", an item without description sorts before any described item.
        leftValue = leftValue == null ? "" : leftValue;
        rightValue = rightValue == null ? "" : rightValue;

        int result = leftValue.compareTo(rightValue);
        if (result == 0)
        {
          Long l = lhs.getLastModificationTimestamp();
          Long r = rhs.getLastModificationTimestamp();
          // For example, two rows with description "Pump" and timestamps 200 and 100 end up in the
          // order 100, 200.
          result = l.compareTo(r);

        }
        return result;
      }
    });
  }


  public boolean thereAreFieldHistoricalsByActivityHistoricalSectionAndItem(long activityHistoricalId, long sectionId, long itemId)
  {
    return fieldHistoricalDAO.thereAreFieldHistoricalsByActivityHistoricalSectionAndItem(activityHistoricalId, sectionId, itemId);
  }


  public boolean thereAreFieldHistoricalsByActivityHistoricalSectionItemAndItemGroupingExecution(long ahId, long sectionId, long itemId, long itemGroupingExecution)
  {
    return fieldHistoricalDAO.thereAreFieldHistoricalsByActivityHistoricalSectionItemAndItemGroupingExecution(ahId, sectionId, itemId, itemGroupingExecution);
  }


  public boolean thereAreFieldHistoricalsForActivityHistorical(ActivityHistorical ah)
  {
    // Counts rows in the database for this activity historical.
    return fieldHistoricalDAO.getFieldHistoricalsCountForActivityHistoricalId(ah.getId()) > 0;
  }


  /**
   * Checks memory for any execution of the item in the section, ignoring the grouping duplicate
   * part of the keys.
   */
  public boolean thereIsFieldHistoricalFromItemBySection(long sectionId, long itemId, TaskExecutionManager taskExecutionManager)
  {
    if (taskExecutionManager.getCurrentFieldHistoricals() != null)
    {
      boolean thereIsAnsHistoricalOfItem;
      Map<String, Map<Long, FieldHistorical>> fieldHistoricalsOfSection = taskExecutionManager.getCurrentFieldHistoricals().get(sectionId);
      if (fieldHistoricalsOfSection != null)
      {
        Set<String> itemIdAndGroupingDuplicateItemIds = fieldHistoricalsOfSection.keySet();
        for (String key : itemIdAndGroupingDuplicateItemIds)
        {
          // A key without an underscore throws here, since the method has no catch.
          thereIsAnsHistoricalOfItem = itemId == getItemIdFromItemIdAndGroupingDuplicateItemKey(key);
          if (thereIsAnsHistoricalOfItem)
          {
            return true;
          }
        }
      }
    }
    return false;
  }


  public boolean thereIsSomeFieldHistoricalForCurrentActivityHistorical(long ahId)
  {
    // Database count for the activity historical, not the in-memory maps.
    return fieldHistoricalDAO.getCountFieldHistoricalByActivityHistorical(ahId) > 0;
  }


  public void updateDateTimeOnInsertOrUpdateItem(long itemId, long activityHistoricalId, long sectionId, long groupingDuplicateItemId)
  {
    fieldHistoricalDAO.updateDateTimeOnInsertOrUpdateItem(itemId, activityHistoricalId, sectionId, groupingDuplicateItemId);

  }


  public void updateValueOnFieldWithCheckoutDistanceOperandValueExpression(String value, long fieldId)
  {
    fieldHistoricalDAO.updateValueOnFieldWithCheckoutDistanceOperandValueExpression(value, fieldId);
  }


  /**
   * If the activity historical has rows, returns true and changes nothing. Otherwise it deletes
   * that activity historical and its children, clears saved incomplete-activity data, deletes its
   * task execution historicals, clears the task's begin-execution flag and resets the execution,
   * then returns false.
   */
  public boolean verifyIfHasSomeFieldHistoricalForCurrentActivityHistorical(ActivityHistorical ah, boolean forceResultForCheckoutDataOnFinishActivity, TaskExecutionManager taskExecutionManager)
  {
    if (thereIsSomeFieldHistoricalForCurrentActivityHistorical(ah.getId()))
    {
      return true;
    }
    else
    {
      List<ActivityHistorical> listToDelete = new ArrayList<ActivityHistorical>();
      listToDelete.add(ah);
      ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
      // The activity historical is passed in a one-element list because the delete method takes a
      // list.
      activityHistoricalService.deleteHistoricalsAndChildren(listToDelete, true);
      ExecutionStateService executionStateService = new ExecutionStateService(getContext());
      executionStateService.clearIncompleteActivityInformation();
      TaskExecutionHistoricalService tehs = new TaskExecutionHistoricalService(getContext());
      tehs.deleteByActivityHistoricalId(ah.getId());
      Task task = taskExecutionManager.getCurrentTask();
      // The task flag is only reset when the manager has a current task.
      if (task != null)
      {
        task.setHasBeginExecutionHistorical(false);
        TaskService taskService = new TaskService(getContext());
        taskService.update(task);
      }

      // Runs after the task update, as the static reset clears the manager's execution state.
      TaskExecutionManager.resetExecution();
      return false;
    }


  }


}
