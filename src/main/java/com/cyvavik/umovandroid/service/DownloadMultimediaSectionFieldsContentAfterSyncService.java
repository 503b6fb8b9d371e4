/*
 * After a sync, finds the multimedia section fields whose content must be downloaded. For each of
 * their value expressions, it evaluates the expression once per record of the kind its prefix
 * names: items of the section, locations, tasks, or the current agent. Each evaluated description
 * is handed to MultimediaLinksService as a file uid. One shared TaskExecutionManager carries the
 * current item, task or agent that the parser reads. The helper services are created lazily, and
 * the task list, the location list, the items per section and the sections by id are loaded once
 * and kept for the life of the instance, so later fields reuse the first query's results.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.parser.ValueExpressionParser;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.HashMap;
import java.util.List;

public class DownloadMultimediaSectionFieldsContentAfterSyncService {
	
	/**
	 * Stays null until the first task expression, then holds the list from that first load for
	 * every later field.
	 */
	private List<Task> tasks;
	private List<Location> locations;
	
	private TaskService taskService;
	private LocationService locationService;
	private ItemService itemService;			
	private AgentService agentService;
	private FieldService fieldService;
	private SectionService sectionService;
	
	private MultimediaLinksService multimediaLinksService;
	
	private final Context context;
	
	/**
	 * A null item list is stored too, and containsKey then reports it as present, so a section is
	 * never queried twice.
	 */
	private final HashMap<Long, List<Item>> itemsBySectionId = new HashMap<Long, List<Item>>();
	private final HashMap<Long, Section> sectionsById = new HashMap<Long, Section>();
	
	public DownloadMultimediaSectionFieldsContentAfterSyncService(Context context) {
		super();
		this.context = context;
		this.fieldService = new FieldService(context);
	}
	
	/**
	 * A null dialog is allowed. The mode changes only when one is given.
	 */
	private void changeProcessingDialogMode(ProcessingDialog progressDialog){
		if (progressDialog != null){
			progressDialog.setMode((byte) 16);
		}		
	}

	/**
	 * Each create helper builds its service on first use and then keeps it.
	 */
	private void createAgentService(){
		if (this.agentService == null){
			this.agentService = new AgentService(this.context);
		}				
	}

	private void createItemService(){
		if (this.itemService == null){
			this.itemService = new ItemService(this.context);
		}				
	}

	private void createLocationService(){
		if (this.locationService == null){
			this.locationService = new LocationService(this.context);
		}		
	}
	
	private void createMultimediaLinksService(){
		if (this.multimediaLinksService == null){
			this.multimediaLinksService = new MultimediaLinksService(this.context);
		}		
	}
	
	private void createSectionService(){
		if (this.sectionService == null){
			this.sectionService = new SectionService(this.context);
		}				
	}
	
	private void createTaskService(){
		if (this.taskService == null){
			this.taskService = new TaskService(this.context);
		}		
	}
	
	/**
	 * Evaluates the expression against whatever the shared manager currently points to, and uses
	 * the description of the resulting simple model as the file uid. The field's subtype is passed
	 * along with it. Any exception is printed and swallowed, so one failed record does not stop
	 * the remaining records or fields.
	 */
	private void downloadMedia(ValueExpressionParser valueExpressionParser, ValueExpressionVO valueExpressionVO, TTComponent ttComponent, Field field){
		try {
			
			this.createMultimediaLinksService();

			String fileUid = valueExpressionParser.parseExpression(valueExpressionVO, ttComponent).getValue().toSimpleModel().getDescription();

			this.multimediaLinksService.downloadMultimediaSectionFieldContentAfterSync(fileUid, field.getSubType());
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Makes a single download, after setting the current agent on the manager.
	 */
	private void downloadMediasFromAgent(Field field, TaskExecutionManager taskExecutionManager, ValueExpressionParser valueExpressionParser, TTComponent ttComponent, ValueExpressionVO valueExpressionVO) {
		
		this.createAgentService();
		
		taskExecutionManager.setCurrentAgent(this.agentService.getCurrentAgent());
		
		this.downloadMedia(valueExpressionParser, valueExpressionVO, ttComponent, field);
	}

	
	/**
	 * Loads the section's items on first use and then sets each one as the current item before
	 * downloading, so one expression gives one download per item.
	 */
	private void downloadMediasFromItems(Field field, TaskExecutionManager taskExecutionManager, ValueExpressionParser valueExpressionParser, TTComponent ttComponent, ValueExpressionVO valueExpressionVO) {
		
		List<Item> items;
		
		if (this.itemsBySectionId.containsKey(field.getSectionId())){
			items = this.itemsBySectionId.get(field.getSectionId());
			
		}else{

			this.createItemService();
			
			items = this.itemService.retrieveAllItemsFromSection(this.getSection(field.getSectionId())).getQueryResult();
			
			this.itemsBySectionId.put(field.getSectionId(), items);
		}
		
		if (items != null){
			for (Item item : items) {
				taskExecutionManager.setCurrentItemForExpression(item);
				this.downloadMedia(valueExpressionParser, valueExpressionVO, ttComponent, field);
			}
		}
	}	

	/**
	 * A single Task instance is reused: its location is swapped on every pass and it is set as the
	 * current task. Location expressions therefore see a task that carries only a location.
	 */
	private void downloadMediasFromLocations(Field field, TaskExecutionManager taskExecutionManager, ValueExpressionParser valueExpressionParser, TTComponent ttComponent, ValueExpressionVO valueExpressionVO) {
		
		if (this.locations == null){
			
			this.createLocationService();
			
			this.locations = this.locationService.retrieveAll().getQueryResult();
		}
		
		if (this.locations != null){
			Task task = new Task();
			for (Location location : this.locations) {
				task.setLocation(location);
				taskExecutionManager.setCurrentTask(task);
				this.downloadMedia(valueExpressionParser, valueExpressionVO, ttComponent, field);
			}
		}					
	}	
	
	/**
	 * Sets each stored task as the current task before downloading, giving one download per task.
	 */
	private void downloadMediasFromTasks(Field field, TaskExecutionManager taskExecutionManager, ValueExpressionParser valueExpressionParser, TTComponent ttComponent, ValueExpressionVO valueExpressionVO) {
		
		if (this.tasks == null){
			
			this.createTaskService();
			
			this.tasks = this.taskService.retrieveAll().getQueryResult();
		}
		
		if (this.tasks != null){
			for (Task task : this.tasks) {
				taskExecutionManager.setCurrentTask(task);
				this.downloadMedia(valueExpressionParser, valueExpressionVO, ttComponent, field);
			}
		}				
	}	
	
	/**
	 * Sections are fetched once each and then served from the map.
	 */
	private Section getSection(long sectionId){
		
		if (!this.sectionsById.containsKey(sectionId)){

			this.createSectionService();
			
			Section section =  (Section)this.sectionService.retrieveById(sectionId);
			
			this.sectionsById.put(section.getId(), section);
		}
		
		return this.sectionsById.get(sectionId);
	}
	
	private boolean isExpressionFromAgent(String expression){
		return expression.startsWith("$P");
	}
	
	private boolean isExpressionFromItem(String expression){
		return expression.startsWith("$I");
	}

	private boolean isExpressionFromLocation(String expression){
		return expression.startsWith("$L");
	}
	
	private boolean isExpressionFromTask(String expression){
		return expression.startsWith("$T");
	}

	/**
	 * Does nothing, and leaves the dialog unchanged, when no field needs its content downloaded.
	 */
	public void downloadMultimediaSectionFieldsContent(ProcessingDialog progressDialog) {

		List<Field> fields = this.fieldService.retrieveMultimediaSectionFieldsThatMustDownloadContentAfterSync().getQueryResult();
		
		if (fields.size() > 0){
			this.changeProcessingDialogMode(progressDialog);
			
			TaskExecutionManager taskExecutionManager = new TaskExecutionManager();
			ValueExpressionService valueExpressionService = new ValueExpressionService(this.context);
			ValueExpressionParser valueExpressionParser = new ValueExpressionParser(this.context, taskExecutionManager);

			for (Field field : fields) {
				
				List<ValueExpressionVO> expresions = valueExpressionService.retrieveValueExpressionBySectionField(field.getId()).getQueryResult();
				
				if (expresions.size() > 0){
					
					// One component is built per field, and only for fields that have expressions.
					// All of that field's expressions share it.
					TTComponent ttComponent = ComponentsFactory.getInstance().makeComponent(field, this.context, taskExecutionManager);
					
					for (ValueExpressionVO valueExpressionVO : expresions) {

						// The prefixes are matched case-sensitively and only the first match runs.
						// An expression that starts with none of the four prefixes is skipped.
						if (this.isExpressionFromItem(valueExpressionVO.getExpression())){
							
							this.downloadMediasFromItems(field, taskExecutionManager, valueExpressionParser, ttComponent, valueExpressionVO);
							
						}else if (this.isExpressionFromLocation(valueExpressionVO.getExpression())){
							
							this.downloadMediasFromLocations(field, taskExecutionManager, valueExpressionParser, ttComponent, valueExpressionVO);
							
						}else if (this.isExpressionFromTask(valueExpressionVO.getExpression())){
							
							this.downloadMediasFromTasks(field, taskExecutionManager, valueExpressionParser, ttComponent, valueExpressionVO);
							
						}else if (this.isExpressionFromAgent(valueExpressionVO.getExpression())){

							this.downloadMediasFromAgent(field, taskExecutionManager, valueExpressionParser, ttComponent, valueExpressionVO);							
						}
					}
				}
			}
		}
	}
}
