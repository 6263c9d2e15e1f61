/*
 * Radio table whose selection-change notice is routed by a flag on the selected group: when
 * isNoticeListener is true the parent's usual notification runs, otherwise the optional listener
 * set here receives the group through selectedFirstTime.
 */
package net.talderia.sangoddz.component;

import java.util.ArrayList;

import net.talderia.frame.component.RadioGroup;
import net.talderia.frame.component.RadioTable;

public class RadioThreeStatusButtonTable extends RadioTable<RadioGroup>{
	
	private RadioThreeStatusButtonTableChangeListener rListener;
	
	public void setRadioThreeStatusButtonTableChangeListener(RadioThreeStatusButtonTableChangeListener listener){
		this.rListener = listener;
	}
	
	
	public RadioThreeStatusButtonTable(ArrayList<RadioGroup> list) {
		super(list);
	}
	
	public RadioThreeStatusButtonTable(ArrayList<RadioGroup> list, int lineNumber) {
		super(list, lineNumber);
	}
	@Override
	protected void noticeSelectedChangeListener() {
		// The cast requires every group in the table to be a RadioGroupThreeStatusButton; with the
		// flag false and no listener set, the change goes unreported.
		if( ((RadioGroupThreeStatusButton)this.getSelectedGroup()).isNoticeListener){
			super.noticeSelectedChangeListener();

		}else
		if(this.rListener!=null){
			this.rListener.selectedFirstTime(this.getSelectedGroup());
		}
	}

	public interface RadioThreeStatusButtonTableChangeListener{
		public void selectedFirstTime(RadioGroup rGroup);
	}
	
}
