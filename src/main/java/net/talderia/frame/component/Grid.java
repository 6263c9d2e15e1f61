/*
 * Arranges a list of actors into rows of lineNumber columns, with the first row at the top, and
 * sizes the group to fit. Construction clears the children, adds each list item and lays them out.
 * add, remove and the spacing setters change the list or spacing without laying out again, so
 * initPosition must be called afterwards.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

/**
 * 按行列排列子控件的组
 *
 * @param <T>
 */
public class Grid<T extends Actor> extends Group
{
	private ArrayList<T> list = new ArrayList<T>();

	/**
	 * 每行的列数
	 */
	private int lineNumber = 1;

	private float lineDistance = 0;
	private float rowDistance = 0;

	private boolean isFinishInitPosition = true;
	public Grid(ArrayList<T> list, int lineNumber, float lineDistance, float rowDistance)
	{
		this.list = list;
		this.lineNumber = lineNumber;
		this.lineDistance = lineDistance;
		this.rowDistance = rowDistance;
		init();
	}

	public Grid(ArrayList<T> list)
	{
		this(list,1,0,0);
	}

	private void init(){

		this.clear();
		
		for (int i = 0; i < list.size(); i++)
		{
			addActor(list.get(i));
		}
		this.initPosition();

	}

	public synchronized void initPosition()
	{
		if (isFinishInitPosition)
		{
			isFinishInitPosition = true;

			// The row count uses only visible items: 7 visible at 3 per row give 3 rows, and
			// y counts down from the top row.
			int visibleCount = 0;
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i).isVisible())
				{
					visibleCount++;
				}
			}
			// lineNumber must be at least 1, or these divisions throw.
			int rowNumber = (visibleCount - 1) / lineNumber + 1;

			int index = 0;
			for (int i = 0; i < list.size(); i++)
			{

				Actor group = list.get(i);

				// Each cell uses the item's own size. With 3 per row, 3 rows, size 50 by 40 and
				// gaps of 10 and 5, the fifth visible item lands at x 60, y 45. A hidden item is
				// placed in the next visible item's cell without using it up.
				float x = (index % lineNumber) * (group.getWidth()+lineDistance);
				int t = rowNumber - index / lineNumber - 1;
				float y = (t) * (group.getHeight() + rowDistance);
				group.setPosition(x, y);

				if (group.isVisible())
				{
					index++;
				}

			}

			if (list != null && list.size() > 0)
			{
				// The group's size assumes every item matches the first item's size.
				float w = list.get(0).getWidth();
				float h = list.get(0).getHeight();

				if(index > lineNumber){
					this.setWidth(lineNumber*w + (lineNumber-1) * lineDistance);
				}else{
					// With 2 visible items, 3 per row, width 50 and gap 10: 2 × 50 + 1 × 10 = 110.
					this.setWidth(index*w + Math.max(index-1, 0) * lineDistance);
				}

				int tt = (index-1) / lineNumber + 1;
				this.setHeight(tt * h + (tt - 1) * rowDistance);
			}
			else
			{
				this.setWidth(0);
				this.setHeight(0);
			}

			isFinishInitPosition = true;
		}
	}
	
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

	public void add(T t){
		list.add(t);
		this.addActor(t);
	}

	public void remove(T t){
		if(list.contains(t)){
			list.remove(t);
		}
		this.removeActor(t);
	}

	/**
	 * A count above the list size is ignored and removes nothing; items are removed from the end
	 * backwards.
	 */
	public void removeLast(int number){
		if(number <= list.size()) {
			int size = list.size();
			for(int i=size-1;i>size-1-number;i--) {
				removeActor(list.get(i));
				list.remove(i);
			}
		}
	}

	public ArrayList<T> getList() {
		return list;
	}

	public void setList(ArrayList<T> list) {
		// The new list is laid out, but its items are not added as children and the old ones are
		// not removed.
		this.list = list;
		this.initPosition();
	}
}
