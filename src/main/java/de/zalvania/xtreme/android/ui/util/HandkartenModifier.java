/*
 * Animates three values over a duration, but instead of changing the entity it is attached to, it
 * lays out the cards of the Ablageort held in ablage on every step. Value A is passed as a start,
 * A plus C as an end, and B as a third argument, together with aktiveKarte. The two public fields
 * are not set by any constructor, so callers must assign ablage before the modifier first runs, or
 * the first callback dereferences null.
 */
package de.zalvania.xtreme.android.ui.util;

import de.zalvania.xtreme.karten.Karte;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.TripleValueSpanEntityModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class HandkartenModifier extends TripleValueSpanEntityModifier {

	public HandkartenModifier(float pDuration, float pFromValueA, float pToValueA, float pFromValueB, float pToValueB, float pFromValueC, float pToValueC) {
		this(pDuration, pFromValueA, pToValueA, pFromValueB, pToValueB, pFromValueC, pToValueC, null, IEaseFunction.DEFAULT);
	}

	public HandkartenModifier(float pDuration, float pFromValueA, float pToValueA, float pFromValueB, float pToValueB, float pFromValueC, float pToValueC, IEaseFunction pEaseFunction) {
		this(pDuration, pFromValueA, pToValueA, pFromValueB, pToValueB, pFromValueC, pToValueC, null, pEaseFunction);
	}

	public HandkartenModifier(float pDuration, float pFromValueA, float pToValueA, float pFromValueB, float pToValueB, float pFromValueC, float pToValueC, IEntityModifier.IEntityModifierListener pEntityModifierListener) {
		this(pDuration, pFromValueA, pToValueA, pFromValueB, pToValueB, pFromValueC, pToValueC, pEntityModifierListener, IEaseFunction.DEFAULT);
	}

	public HandkartenModifier(float pDuration, float pFromValueA, float pToValueA, float pFromValueB, float pToValueB, float pFromValueC, float pToValueC, IEntityModifier.IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
		super(pDuration, pFromValueA, pToValueA, pFromValueB, pToValueB, pFromValueC, pToValueC, pEntityModifierListener, pEaseFunction);
	}

	/**
	 * The copy carries over ablage and aktiveKarte.
	 */
	protected HandkartenModifier(HandkartenModifier pHandkartenModifier) {
		super(pHandkartenModifier);
		this.ablage = pHandkartenModifier.ablage;
		this.aktiveKarte = pHandkartenModifier.aktiveKarte;
	}

	@Override
	public HandkartenModifier deepCopy() {
		// The copy keeps the same ablage and aktiveKarte references, so the original and the copy
		// both drive one card set.
		return new HandkartenModifier(this);
	}

	@Override
	protected void onSetInitialValues(IEntity pEntity, float pValueA, float pValueB, float pValueC) {
		// Value C acts as a span added to A: for A=100, B=50, C=200 the cards get the range 100 to
		// 300 at 50.
		this.ablage.setKartenPositionen(ablage.getKarten(), pValueA, pValueA+pValueC, pValueB, aktiveKarte);
	}

	@Override
	protected void onSetValues(IEntity pEntity, float pPercentageDone, float pValueA, float pValueB, float pValueC) {
		this.ablage.setKartenPositionen(ablage.getKarten(), pValueA, pValueA+pValueC, pValueB, aktiveKarte);
	}

	/**
	 * Shared with every copy made by deepCopy; must not be null while the modifier runs.
	 */
	public Ablageort ablage;
	public Karte aktiveKarte;
}
