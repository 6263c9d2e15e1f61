/*
 * Lays out a list of RadioGroup items in a grid of lineNumber per row, with the first row at the
 * top. It acts as the listener for every item, so at most one item is selected at a time. Adding
 * an item rebuilds the children, rewires the listeners and redoes the layout. Each real selection
 * change calls every registered SelectedChangeListener with the newly selected item.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RadioTable <T extends RadioGroup> extends Group implements SelectedListener
{
    private ArrayList<T> list = null;
    private int lineNumber = 1;
    private float lineDistance = 0;
    private float rowDistance = 0;


    /**
     * Stays at -1 until an item is selected, and changes only through the two selected methods.
     */
    private int selectedIndex = -1;

    /**
     * Listeners are keyed by name, so adding with an existing key replaces that listener. HashMap
     * order means they are called in no fixed order.
     */
    private HashMap<String,SelectedChangeListener> selectedChangeListener;

    public RadioTable(ArrayList<T> list, int lineNumber)
    {
        selectedChangeListener = new HashMap<String,SelectedChangeListener>();
        this.list = list;
        this.lineNumber = lineNumber;
        init();
    }
    public RadioTable(ArrayList<T> list)
    {
        this(list, 1);
    }
    public void addRadioGroup(T  group)
    {
        // An item already in the list is not added twice, but the whole table is still rebuilt and
        // laid out again.
        if(!list.contains(group))
            list.add(group);
        init();
    }

    private void init()
    {
        // Group.clear also drops the table's own actions and listeners, and children added outside
        // the list, before the items are re-added.
        clear();
        for(int i = 0 ; i < list.size() ; i++)
        {
            addActor(list.get(i));
        }
        initListener();
        initPosition();
    }
    public void initListener()
    {
        for(int i = 0 ; i < list.size() ; i++)
        {
            list.get(i).setSelectedListener(this);
        }
    }
    public void initPosition()
    {
        float x = 0;
        float y = 0;

        int index = 0;
        // Rows are counted over visible items. For example, 7 visible with 3 per line give 3 rows.
        // lineNumber must be above 0.
        int visibleCount = 0;
        for(int i = 0 ; i < list.size() ; i++)
        {
            if(list.get(i).isVisible())
                visibleCount++;
        }
        int rowNumber = (visibleCount-1)/lineNumber + 1;
        for(int i = 0 ; i < list.size() ; i++)
        {
            Actor group = list.get(i);

	        // An invisible item is placed at the current slot without advancing it, so the next
	        // visible item lands on the same spot. With 3 per line and 3 rows, index 4 sits at
	        // column 1, at x = 1*(width + lineDistance).
	        x = (index%lineNumber)*(group.getWidth()+lineDistance);

            // Rows count down from the top: index 4 with 3 rows gives t = 3 - 1 - 1 = 1, one row
            // above the bottom.
            int t = rowNumber-index/lineNumber-1;
            y = t*(group.getHeight()+rowDistance);


            group.setPosition(x, y);

            if(group.isVisible())
            	index++;

        }
        if(list!=null&&list.size()>0)
        {
            // The table size uses the first item's size for every cell, whether or not that item
            // is visible.
            float w = list.get(0).getWidth();
            float h = list.get(0).getHeight();


            // With 7 visible, 3 per line, items 50x40 and both gaps 10: width is 3*50 + 2*10 =
            // 170, and height is 3*40 + 2*10 = 140. With only 2 visible, width is 2*50 + 2*10 =
            // 120.
            if(index>lineNumber)
            	setWidth(lineNumber*w+(lineNumber-1)*lineDistance);
            else
            	setWidth(index*w+(lineNumber-1)*lineDistance);

            int tt = (index-1)/lineNumber+1;
            setHeight(tt*h+(tt-1)*rowDistance);
        }else{
            setWidth(0);
            setHeight(0);
        }
    }
    /**
     * This and the two gap setters only store values. Positions change on the next initPosition or
     * rebuild.
     */
    public void setLineNumber(int lineNumber)
    {
        this.lineNumber = lineNumber;
    }
    public void setLineDistance(float lineDistance)
    {
        this.lineDistance = lineDistance;
    }
    public void setRowDistance(float rowDistance)
    {
        this.rowDistance = rowDistance;
    }


    @Override
    public void selected(int index)
    {
        // Selecting the current index again does nothing. An out-of-range index is ignored and
        // keeps the current selection.
        if(index != this.selectedIndex && index >= 0 && index < list.size())
        {
            for(int i = 0 ; i < list.size() ; i++)
            {
                RadioGroup g = list.get(i);
                // Every item is cleared first, so the inner check always passes. Only the target
                // ends up selected, and the listeners fire once.
                g.setSelected(false);
                if(i == index)
                    if(g.isSelected()==false){
                        list.get(index).setSelected(true);
                        selectedIndex = i;
                        noticeSelectedChangeListener();
                    }
            }
        }
    }

    @Override
    public void selected(RadioGroup group)
    {
        if(group != null)
        {
            // Unlike the index form, this one re-selects and notifies even when the group already
            // holds the selection. Groups not in the list are ignored.
            if(list.contains(group))
            {
                for(int i = 0 ; i < list.size() ; i++)
                {
                    RadioGroup g = list.get(i);
                    g.setSelected(false);
                    if( g == group)
                        if(g.isSelected()==false){
                            group.setSelected(true);
                            selectedIndex = i;
                            noticeSelectedChangeListener();
                        }

                }
            }
        }
    }


    public int getSelectedIndex()
    {
        return selectedIndex;
    }
    public RadioGroup getSelectedGroup()
    {
        // Returns null when nothing is selected yet.
        if(selectedIndex >= 0 && selectedIndex < list.size())
        {
            return list.get(selectedIndex);
        }
        return null;
    }

    public interface SelectedChangeListener{
        public void selectedChange(RadioGroup group);
    }
    public void addSelectedChangeListener(String key, SelectedChangeListener listenere)
    {
        selectedChangeListener.put(key, listenere);
    }
    public SelectedChangeListener removeSelectedChangeListener(String key)
    {
        return selectedChangeListener.remove(key);
    }
    protected void noticeSelectedChangeListener()
    {
    	Iterator<Map.Entry<String,SelectedChangeListener>> iter = selectedChangeListener.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String,SelectedChangeListener> entry = iter.next();
            SelectedChangeListener val = entry.getValue();
            // Each listener receives the item at the new selectedIndex.
            val.selectedChange(list.get(selectedIndex));
        }
    }
}
