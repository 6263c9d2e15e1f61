/*
 * Static helpers that fade scene2d actors in as they are added to a stage and out before they are
 * removed. Removal is chained through a sequence whose final run action makes the stage change
 * once the 0.5-second fade has finished.
 */
package net.talderia.frame.actor.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ActorFadeEffect 
{
	/**
	 * 
	 * 功能: 将某Actor添加到Stage上，需要事先设置透明度，再添加到舞台之后，之后Actor会在0.5秒内从完全透明变为完全不透明
	 * [参数说明] 
	 * stage 舞台实例
	 * actor 要操作的Actor实例
	 * [返回类型说明]
	 *
	 */
	public static void addActorWithFadeIn(Stage stage, Actor actor) 
	{
		if (stage != null && actor != null)
		{
			// The action is queued before alpha is set, which works because an AlphaAction reads
			// its start alpha on its first act, by which time alpha is 0.
			AlphaAction aa = Actions.fadeIn(0.5f);
			actor.addAction(aa);
			Color c = actor.getColor();
			c.a = 0;
			actor.setColor(c);
			stage.addActor(actor);
		}
	}
	
	/**
	 * 
	 * 功能: 从某个Stage上移除Actor，移除过程中产生一个Fade Out的效果，透明度在0.5秒内从完全不透明降为完全透明，完成后将Actor从Stage上移除
	 * [参数说明] 
	 * stage 从此舞台实例上移除
	 * actor 要移除的actor实例
	 * [返回类型说明]
	 *
	 */
	public static void removeActorWithFadeOut(final Stage stage, final Actor actor) 
	{
		if (stage != null && actor != null)
		{
			AlphaAction aa = Actions.fadeOut(0.5f);
			Action endAction = Actions.run(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Runs only after the fade, and removes the actor from the stage root.
					stage.getRoot().removeActor(actor);
				}
			});
			SequenceAction sa = Actions.sequence(aa, endAction);
			actor.addAction(sa);
		}
	}
	
	/**
	 * 
	 * 功能: 将一个或两个Actor从某个Stage上移除，并添加其它实例，被移除的Actor会在0.5秒内从完全不透明变为完全透明，
	 * 之后被添加的Actor会在0.5秒内从完全透明变为完全不透明。
	 * [参数说明] 
	 * stage 要移除和添加Actor的舞台
	 * removeActor1 被移除的第一个Actor实例
	 * removeActor2 被移除的第二个Actor实例，如果不存在可传入null
	 * addActors 被添加的其它Actor实例
	 * [返回类型说明]
	 *
	 */
	public static void removeAndAddActorsWithFade(final Stage stage, 
			final Actor removeActor1, final Actor removeActor2,final Actor... addActors)
	{
		// Nothing happens unless there is a first actor to remove and at least one actor to add.
		if (stage != null && removeActor1 != null 
				&& addActors != null && addActors.length > 0)
		{
			AlphaAction aa = Actions.fadeOut(0.5f);
			Action endAction = Actions.run(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Runs when removeActor1's fade ends; removeActor2 fades in parallel over the
					// same 0.5 s and is removed here with it.
					stage.getRoot().removeActor(removeActor1);
					if (removeActor2 != null)
					{
						stage.getRoot().removeActor(removeActor2);
					}
					
					// Null entries are skipped; each added actor fades in only after the removal,
					// so the whole swap takes about 1 second.
					for (Actor actor : addActors)
					{
						if (actor != null)
						{
							ActorFadeEffect.addActorWithFadeIn(stage, actor);
						}
					}
				}
			});
			SequenceAction sa = Actions.sequence(aa, endAction);
			removeActor1.addAction(sa);
			if (removeActor2 != null)
			{
				// 一个Action只能属于一个Actor，第二个Actor单独淡出
				removeActor2.addAction(Actions.fadeOut(0.5f));
			}
		}
	}
	
	/**
	 * 设置某个Actor的透明度
	 * @param actor Actor实例
	 * @param fAlpha 透明度
	 * @return 设置透明度后的actor对象
	 */
	public static Actor setAlpha(Actor actor, float fAlpha) 
	{
		if (actor == null) 
		{
			return null;
		}
		// getColor returns the actor's own Color, which is changed in place; the actor is returned
		// so calls can be chained.
		Color c = actor.getColor();
		c.a = fAlpha;
		actor.setColor(c);
		return actor;
	}
}
