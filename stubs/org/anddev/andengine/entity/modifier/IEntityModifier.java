// Stand-in for the AndEngine GLES1 interface IEntityModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A modifier that changes an {@link IEntity}.
 */
public interface IEntityModifier extends IModifier<IEntity> {

	@Override
	IEntityModifier deepCopy();

	/**
	 * Listener for entity modifiers.
	 */
	interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
	}
}
