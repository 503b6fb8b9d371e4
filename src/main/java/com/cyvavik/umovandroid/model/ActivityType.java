package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.type.ActivityTypeStructuralFunctionsType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

/**
 * Classe que representa o tipo de atividade de uma atividade
 * 
 */
public class ActivityType extends BaseEntity implements Cloneable {

	//Campos associados ao dominio de Activitytype do servidor
	
	/** Descrição */
	private String description = "";
	
	/** Atividade possui tarefas */
	private boolean hasTasks;
	
	/** Exibe a listagem de tarefas */
	private boolean showTaskList;
	
	/** Calcula distancia percorrida na atividade */
	private boolean calculateTraveledDistance;
	
	/** Mostra a opção de mapas nas tarefas */
	private boolean showMapOptionInTask;
	
	/** Forma de ordenação das tarefas */
	private int ordinationWayTask;
	
	/** URL para download do icone associado ao tipo de atividade */
	private String urlIconDownload;
	
	/** Atributo tipo de exibição das tarefas */
	private ViewTaskOnListOrGridType viewTypeTaskOnListOrGrid = ViewTaskOnListOrGridType.LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE;
	
	/** Define tipo de visualização da listagem de tarefas na atividade */
	private TaskViewType taskViewType = TaskViewType.NOT_DEFINED;
	
	/** Define campos da tarefa que serão exibidos para atividades do tipo LISTA */
	private String taskExhibitionField1;	
	/** Define campos da tarefa que serão exibidos para atividades do tipo LISTA */
	private String taskExhibitionField2;
	/** Define campos da tarefa que serão exibidos para atividades do tipo LISTA */
	private String taskExhibitionField3;
	/** Define campos da tarefa que serão exibidos para atividades do tipo LISTA */
	private String taskExhibitionField4;
	
	/** Mostra a opção de consulta analitica nas tarefas */
	private boolean showAnaliticalQueryOptionInTask;
	
	/** Define tipo de visualização da listagem de tarefas na atividade */
	private ActivityTaskViewType activityTaskViewType = ActivityTaskViewType.NOT_DEFINED;
	
	/** Usado para definir se exibirá ou não as informações de localização no cabeçalho da atividade */
	private boolean showHeaderDataLocationAndTask;
	
	/**Usado para aplicar uma exibição diferenciada para um menu lateral dessa atividade*/
	private ActivityTypeStructuralFunctionsType structuralFunction = ActivityTypeStructuralFunctionsType.WITHOUT_STRUCTURAL_FUNCTION;
	
	/**Define a ordem em que o tipo de atividade deve ser exibido no menu de menu de uma atividade pai*/ 
	private int exhibitionOrder;
	
	/**Indica se as tarefas criadas para o tipo de atividade poderão ser roteirizadas*/
	private boolean tasksCanBeScripted;
	
	/**Informa se exibe a qntdade de tarefas do tipo de atividade no menu de tipos de atividades de uma atividade pai */
	private boolean showCountTasksByActivityType;
	
	
	/**
	 * Defaults to ActivityTaskViewType.NOT_DEFINED until set. It is kept apart from taskViewType,
	 * which has its own NOT_DEFINED default.
	 */
	public ActivityTaskViewType getActivityTaskViewType() {
		return activityTaskViewType;
	}

	/**
	 * Starts as an empty string rather than null. setDescription can still store null.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Retorna a posicao de exibicao do tipo de atividade no menu de tipos de atividades de
	 * uma atividade pai
	 * 
	 * @return
	 */
	public int getExhibitionOrder() {
		// Defaults to 0 until set. Nothing here enforces uniqueness among sibling activity types.
		return exhibitionOrder;
	}

	/**
	 * @return the ordinationWayTask
	 */
	public int getOrdinationWayTask() {
		// Plain int code that defaults to 0. Its values are not interpreted in this class.
		return ordinationWayTask;
	}
	
	/**
	 * Retorna o recurso estrutural para  atividade em questão
	 * 
	 * @return
	 */
	public ActivityTypeStructuralFunctionsType getStructuralFunction() {
		// Defaults to WITHOUT_STRUCTURAL_FUNCTION, so isStructuralFunctionMenuLateral is false
		// until a value is set.
		return structuralFunction;
	}

	/**
	 * Retorna o campo da tarefa que deve ser mostrado no campo 1 da listagem
	 * @return
	 */
	public String getTaskExhibitionField1() {
		// Defaults to null, like fields 2 to 4. No exhibition field is initialized.
		return taskExhibitionField1;
	}
	
	/**
	 * Retorna o campo da tarefa que deve ser mostrado no campo 2 da listagem
	 * @return
	 */
	public String getTaskExhibitionField2() {
		return taskExhibitionField2;
	}
	/**
	 * Retorna o campo da tarefa que deve ser mostrado no campo 3 da listagem
	 * @return
	 */
	public String getTaskExhibitionField3() {
		return taskExhibitionField3;
	}
	
	/**
	 * Returns the fourth task field for the listing, matching setTaskExhibitionField4. It is null
	 * until set.
	 */
	public String getTaskExhibitionField4() {
		return taskExhibitionField4;
	}
	
	/**
	 * Retorna o tipo de exibição de uma tarefa na listagem
	 * @return
	 */
	public TaskViewType getTaskViewType() {
		// Defaults to TaskViewType.NOT_DEFINED until set, whatever activityTaskViewType holds.
		return taskViewType;
	}

	/**
	 * @return the urlIconDownload
	 */
	public String getUrlIconDownload() {
		// Never initialized, so this is null until setUrlIconDownload is called.
		return urlIconDownload;
	}

	/**
	 * Retorna o tipo de exibição das tarefas na tela de listagem de tarefas
	 * @return
	 */
	public ViewTaskOnListOrGridType getViewTypeTaskOnListOrGrid() {
		// Defaults to LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE until set. A null passed to the setter
		// replaces that default.
		return viewTypeTaskOnListOrGrid;
	}

	public boolean isCalculateTraveledDistance() {
		return calculateTraveledDistance;
	}

	/**
	 * @return the hasTasks
	 */
	public boolean isHasTasks() {
		return hasTasks;
	}


	public boolean isShowAnaliticalQueryOptionInTask() {
		return showAnaliticalQueryOptionInTask;
	}

	/**
	 * Retorna informando se exibe a qntdade de tarefas do tipo de atividade no menu de tipos de atividades de uma atividade pai
	 * @return showCountTasksByActivityType
	 */
	public boolean isShowCountTasksByActivityType() {
		return showCountTasksByActivityType;
	}


	/**
	 * informa se este tipo de atividade irá exibir as informações de data, localização e origem da tarefa no cabeçalho
	 * @return
	 */
	public boolean isShowHeaderDataLocationAndTask() {
		return showHeaderDataLocationAndTask;
	}
	
	public boolean isShowMapOptionInTask() {
		return showMapOptionInTask;
	}
	
	/**
	 * @return the showTaskList
	 */
	public boolean isShowTaskList() {
		return showTaskList;
	}
	
	/**
	 * Retorna true ou false em relacao ao recurso de menu lateral
	 * 
	 * @return
	 */
	public boolean isStructuralFunctionMenuLateral() {
		// Compares enum constants by identity. If setStructuralFunction was given null, this
		// returns false.
		return ( this.getStructuralFunction() == ActivityTypeStructuralFunctionsType.MENU_LATERAL_STRUCTURAL_FUNCTION); 
	}
	
	/**
	 * Indica se as tarefas criadas para o tipo de atividade poderão ser roteirizadas
	 * @return
	 */
	public boolean isTasksCanBeScripted() {
		return tasksCanBeScripted;
	}

	/**
	 * Accepts null. After that, getActivityTaskViewType returns null instead of the NOT_DEFINED
	 * default.
	 */
	public void setActivityTaskViewType(ActivityTaskViewType activityTaskViewType) {
		this.activityTaskViewType = activityTaskViewType;
	}
	
	public void setCalculateTraveledDistance(boolean calculateTraveledDistance) {
		this.calculateTraveledDistance = calculateTraveledDistance;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Define a posicao de exibicao do tipo de atividade no menu de tipos de atividades de
	 * uma atividade pai
	 * 
	 * @param exhibitionOrder
	 */
	public void setExhibitionOrder(int exhibitionOrder) {
		this.exhibitionOrder = exhibitionOrder;
	}

	/**
	 * @param hasTasks the hasTasks to set
	 */
	public void setHasTasks(boolean hasTasks) {
		this.hasTasks = hasTasks;
	}
	
	/**
	 * @param ordinationWayTask the ordinationWayTask to set
	 */
	public void setOrdinationWayTask(int ordinationWayTask) {
		this.ordinationWayTask = ordinationWayTask;
	}
	
	public void setShowAnaliticalQueryOptionInTask(
			boolean showAnaliticalQueryOptionInTask) {
		this.showAnaliticalQueryOptionInTask = showAnaliticalQueryOptionInTask;
	}
	
	/**
	 * Configura se exibe a qntdade de tarefas do tipo de atividade no menu de tipos de atividades de uma atividade pai
	 * @param showCountTasksByActivityType
	 */
	public void setShowCountTasksByActivityType(boolean showCountTasksByActivityType) {
		this.showCountTasksByActivityType = showCountTasksByActivityType;
	}
	
	public void setShowHeaderDataLocationAndTask(
			boolean showHeaderDataLocationAndTask) {
		this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
	}
	
	public void setShowMapOptionInTask(boolean showMapOptionInTask) {
		this.showMapOptionInTask = showMapOptionInTask;
	}
	
	/**
	 * @param showTaskList the showTaskList to set
	 */
	public void setShowTaskList(boolean showTaskList) {
		this.showTaskList = showTaskList;
	}
	
	/**
	 * Altera a funcionalidade estrutural
	 */
	public void setStructuralFunction(ActivityTypeStructuralFunctionsType structuralFunction) {
		this.structuralFunction = structuralFunction;
	}
	
	/**
	 * Define o campo da tarefa que deve ser mostrado no campo 1 da listagem
	 */
	public void setTaskExhibitionField1(String taskExhibitionField1) {
		this.taskExhibitionField1 = taskExhibitionField1;
	}
	
	/**
	 * Define o campo da tarefa que deve ser mostrado no campo 2 da listagem
	 */
	public void setTaskExhibitionField2(String taskExhibitionField2) {
		this.taskExhibitionField2 = taskExhibitionField2;
	}
	
	/**
	 * Define o campo da tarefa que deve ser mostrado no campo 3 da listagem
	 */
	public void setTaskExhibitionField3(String taskExhibitionField3) {
		this.taskExhibitionField3 = taskExhibitionField3;
	}
	
	
	/**
	 * Define o campo da tarefa que deve ser mostrado no campo 4 da listagem
	 */
	public void setTaskExhibitionField4(String taskExhibitionField4) {
		this.taskExhibitionField4 = taskExhibitionField4;
	}
	
	/**
	 * Configura o tipo de exibicao de uma tarefa na listagem
	 */
	public void setTaskViewType(TaskViewType taskViewType) {
		this.taskViewType = taskViewType;
	}
	
	/**
	 * Indica que as tarefas criadas para o tipo de atividade poderão ser roteirizadas
	 */
	public void setTasksCanBeScripted(boolean b) {
		// b is the value stored in tasksCanBeScripted.
		this.tasksCanBeScripted = b;
	}

	/**
	 * @param urlIconDownload the urlIconDownload to set
	 */
	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}
	
	/**
	 * Configura o tipo de exibição das tarefas na tela de listagem de tarefas
	 * @param viewTypeTaskOnListOrGrid
	 */
	public void setViewTypeTaskOnListOrGrid(
			ViewTaskOnListOrGridType viewTypeTaskOnListOrGrid) {
		this.viewTypeTaskOnListOrGrid = viewTypeTaskOnListOrGrid;
	}

	/**
	 * This override adds only the covariant return type; the field copy comes from super.clone.
	 */
	@Override
	public ActivityType clone() throws CloneNotSupportedException {
		// The fields are primitives, Strings and enums. Sharing them between the copy and the
		// original cannot let one change the other.
		return (ActivityType) super.clone();
	}
	
}
