/*
 * Callback for a selection, reported either by integer id or by RadioGroup.
 */
package net.talderia.frame.component;

interface SelectedListener {
	public void selected(int id);
    
    public void selected(RadioGroup radioGroup);
}
