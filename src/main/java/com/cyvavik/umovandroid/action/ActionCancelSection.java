/*
 * Cancels a section after checking it may be cancelled, then shows the sections list again. run
 * refuses with a message when a predecessor section is completed, calls onConfirmMessageYes
 * directly when confirmation is turned off, and otherwise asks first; the yes path cancels the
 * section through SectionService and hands over to ActionShowSections as a proxy action. Both
 * setters need to be called before run to take effect.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

public class ActionCancelSection extends ActionBehavior {
	
	//region Internal fields
	private final Section section;
	private boolean showSectionsListWithOnlyOneRegister;
	private boolean cancelWithoutConfirmation;
	private final SectionService sectionService;
	//endregion

	//region Constructors
	public ActionCancelSection(Activity activity, Section section ){
		super( activity, true );
		addConstraint( new TaskAndActivityAvailabilityConstraint() );
		addConstraint( new DowntimeConstraint( getActivity() ) );
		this.section = section;
		this.sectionService = new SectionService( getActivity() );
	}
	//endregion

	//region Override methods
	@Override
	public void onConfirmMessageYes() {
		SectionService sectionService = new SectionService( getActivity() );
		sectionService.cancelSection( section, TaskExecutionManager.getInstance() );
		//Volta a activity
		ActionShowSections actionShowSections = new ActionShowSections( getActivity() );
		// Passes the flag set through setShowSectionsListWithOnlyOneRegister, false unless set.
		actionShowSections.setShowSectionsListWithOnlyOneRegister( showSectionsListWithOnlyOneRegister );
		executeProxyAction( actionShowSections );
	}
	
	@Override
	public void run() {
		//If a predecessor section is COMPLETED, this section can't be cancelled
		if ( this.sectionService.hasCompletedPredecessorSection( section ) ){
			showMessage( this.sectionService.getMessageForCompletedDependentSection( section ) );
		}else if (cancelWithoutConfirmation) {
			onConfirmMessageYes();
		}else{
			showConfirmMessage( getActivity().getResources().getString( R.string.confirmDelete ) );
		}
	}
	//endregion
	
	//region Public methods
	public void setCancelWithoutConfirmation(boolean cancelWithoutConfirmation) {
		this.cancelWithoutConfirmation = cancelWithoutConfirmation;
	}
	
	public void setShowSectionsListWithOnlyOneRegister(
			boolean showSectionsListWithOnlyOneRegister) {
		this.showSectionsListWithOnlyOneRegister = showSectionsListWithOnlyOneRegister;
	}
	//endregion
}
