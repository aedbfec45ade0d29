/*
 * Lays out the cards of one discard area as a fan centred in the area's rectangle. The bounds
 * (xLinks, xRechts, yOben, yUnten) and scale are set by the constructors and read by every method.
 * Each layout method computes a left x and a start angle that spreads the cards symmetrically,
 * then walks the list setting each card's position, size, pivot and rotation. Variants add
 * z-order, a raised active card, or a base tilt taken from the owning player's seat. isInAblageort
 * hit-tests touches against the same bounds, and zeichneLinien draws them as an outline.
 */
package de.zalvania.xtreme.android.ui.util;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Line;

public class Abwurfort extends Ablagemoeglichkeit {
	

	private int code;

	public Abwurfort() {
	}

	/**
	 * The height is one card height (128) times scale, so at scale 0.5 yUnten lies 64 below yOben.
	 * neueKarten is a shallow clone: a separate list holding the same Karte objects as original.
	 */
	public Abwurfort(float xLinks, float breite, float yOben, float scale,
			Legevariante legevariante) {
		this.xLinks = xLinks;
		this.xRechts = xLinks + breite;
		this.yOben = yOben;
		this.yUnten = yOben + 128 * scale;
		this.scale = scale;
		this.legevariante = legevariante;
		original = new ArrayList<Karte>();
		neueKarten = (ArrayList<Karte>) original.clone();
	}

	/**
	 * The caller's list itself becomes original, so later changes the caller makes to it show
	 * here. Only neueKarten is a fresh shallow copy.
	 */
	public Abwurfort(ArrayList<Karte> original, float xLinks, float breite, float yOben, float scale,
			Legevariante legevariante) {
		this.xLinks = xLinks;
		this.xRechts = xLinks + breite;
		this.yOben = yOben;
		this.yUnten = yOben + 128*scale;
		this.scale = scale;
		this.legevariante = legevariante;
		this.original = original;
		neueKarten = (ArrayList<Karte>) this.original.clone();
	}

	@Override
    public void setKartenPositionen(boolean mitAktiver, Karte aktiv) {
		setKartenPositionen(getKarten(), mitAktiver, aktiv);
    }

	public void setKartenPositionen(ArrayList<Karte> karten, boolean mitAktiver,
			Karte aktiv) {

		float rotationAngle;
		float groesse;
		// The large layout is chosen only when aktiv is among this area's own cards (getKarten()),
		// even when another list is passed in. It uses full size and 15 degrees between cards;
		// otherwise the area's scale and 10 degrees are used.
		if (mitAktiver && getKarten().contains(aktiv)) {
			rotationAngle = 15;
			groesse = 1;
		} else {
			rotationAngle = 10;
			groesse = scale;
		}

		// Kartenbild ist 85 x 128 gross
		float mitteX = (xRechts - xLinks) / 2 + xLinks - 85 * groesse / 2;
		float dazuScale = 1 - groesse;

		// The size terms cancel: centre - 85*groesse/2 - 85*(1-groesse)/2 = centre - 42.5, half
		// the unscaled card width, for any groesse. startY is yOben raised by 64*(1-groesse), e.g.
		// 32 at scale 0.5.
		float startX = mitteX - 85 * dazuScale / 2;
		float startY = yOben - dazuScale * 128 / 2;

		float rotDegree = 0;
		if (karten.size() % 2 == 0) {
			rotDegree += rotationAngle / 2;
		}
		// Integer division keeps the fan symmetric about the base angle. With 10 degrees, 3 cards
		// start at -10 (-10, 0, 10), and 4 cards start at 5 - 2*10 = -15 (-15, -5, 5, 15).
		rotDegree = rotDegree - karten.size()/2 * rotationAngle;
		
		
		if (mitAktiver && getKarten().contains(aktiv)) {
			startY -= 100;
		}
		for (Karte karte : karten) {
			karte.setPosition(startX, startY);
			karte.setGroesse(groesse);
			karte.setSichtbar(true);
			karte.getSprite().setVisible(true);
			// Other cards pivot at the bottom centre of the image. The active card is lifted a
			// further 40*groesse, and its pivot is lowered by the same amount.
			if (karte != aktiv) {
					karte.setRotationsZentrum(42.5f, 128);
			} else {
					karte.setRotationsZentrum(42.5f, 40 * groesse + 128);
			}
			karte.setRotation(rotDegree);
			if (karte == aktiv) {
				karte.setPosition(startX, startY - 40 * groesse);
			}
			rotDegree += rotationAngle;
		}

	}

    public void setKartenPositionenAnim(ArrayList<Karte> karten, boolean mitAktiver,
                                        int zIndexStart, boolean largeH, Karte aktiv) {
        setKartenPositionenAnim(karten, mitAktiver, zIndexStart, largeH, 0, aktiv);
    }

	public void setKartenPositionenAnim(ArrayList<Karte> karten, boolean mitAktiver, int zIndexStart,  boolean largeH, float rotationBaseDegree,
			Karte aktiv) {

		float rotationAngle;
		float groesse;
		if (mitAktiver && getKarten().contains(aktiv)) {
				rotationAngle = 15;
				groesse = 1;
		} else {
            rotationAngle = 10;
            groesse = scale;
        }

		float dazuScale = 1 - groesse;
		float startX = (xRechts - xLinks) / 2 + xLinks - 85 * groesse / 2 - 85 * dazuScale / 2;
		float startY = yOben - dazuScale * 128 / 2;

		// rotationBaseDegree shifts the whole fan, so the middle card of an odd-sized list sits
		// exactly at that angle.
		float rotDegree = rotationBaseDegree;
		if (karten.size() % 2 == 0) {
			rotDegree += rotationAngle / 2;
		}
		rotDegree = rotDegree - karten.size()/2 * rotationAngle;

		// zIndex rises by one per card, so later cards in the list get higher values. In the
		// raised layout the numbering starts at 1000 instead of zIndexStart.
		int zIndex = zIndexStart;

		// aktive Karten liegen ganz oben
		if (mitAktiver && getKarten().contains(aktiv)) {
			startY -= 100;
			zIndex = 1000;
		}

		for (Karte karte : karten) {
			karte.setPosition(startX, startY);
			karte.setGroesse(groesse);
			karte.setZIndex(zIndex);
			karte.setSichtbar(true);
				if (karte != aktiv) {
						karte.setRotationsZentrum(42.5f, 128);
				} else {
						karte.setRotationsZentrum(42.5f, 40 * groesse + 128);
						// Only the active card's sprite visibility is set here, from largeH.
						// setKartenPositionen instead shows every sprite.
						karte.getSprite().setVisible(largeH);
				}
				karte.setRotation(rotDegree);
				if (karte == aktiv) {
					karte.setPosition(startX, startY - 40 * groesse);
				}
			rotDegree += rotationAngle;
			zIndex++;
		}

	}

	/**
	 * The caller supplies the scale, the spread angle, the row's y (yInitial), the active card's y
	 * (yAktiv) and how far its pivot is lowered (yCenterAktiv). startX again reduces to centre -
	 * 42.5 for any scale.
	 */
	public void setKartenPositionen(ArrayList<Karte> karten, float scale, float rotationAngle, float yInitial, float yAktiv, float yCenterAktiv, int zIndexStart,  Karte aktiv) {
		float startX = (xRechts - xLinks) / 2 + xLinks - 85 * scale / 2 - 85 * (1-scale) / 2;
		float rotDegree = 0;
		if (karten.size() % 2 == 0) {
			rotDegree += rotationAngle / 2;
		}
		rotDegree = rotDegree - karten.size()/2 * rotationAngle;
		for (Karte karte : karten) {
			karte.setPosition(startX, yInitial);
			karte.setGroesse(scale);
			karte.setSichtbar(true);
				if (karte != aktiv) {
						karte.setRotationsZentrum(42.5f, 128);
				} else {
						karte.setRotationsZentrum(42.5f, 128 + yCenterAktiv);
				}
				karte.setRotation(rotDegree);
				if (karte == aktiv) {
					karte.setPosition(startX, yAktiv);
				}
			rotDegree += rotationAngle;
		}

	}

    /**
     * Same as the previous variant, but adds a base tilt and calls setSichtbarInit instead of
     * setSichtbar.
     */
    public void setKartenPositionenEinfachKlick(ArrayList<Karte> karten, float scale, float rotationAngle, float yInitial, float yAktiv, float yCenterAktiv, int zIndexStart,  float rotationBaseDegree, Karte aktiv) {
        float startX = (xRechts - xLinks) / 2 + xLinks - 85 * scale / 2 - 85 * (1-scale) / 2;
		float rotDegree = rotationBaseDegree;
        if (karten.size() % 2 == 0) {
            rotDegree += rotationAngle / 2;
        }
        rotDegree = rotDegree - karten.size()/2 * rotationAngle;

        for (Karte karte : karten) {
            karte.setPosition(startX, yInitial);
            karte.setGroesse(scale);
            karte.setSichtbarInit(true);
            if (karte != aktiv) {
                karte.setRotationsZentrum(42.5f, 128);
            } else {
                karte.setRotationsZentrum(42.5f, 128 + yCenterAktiv);
            }
            karte.setRotation(rotDegree);
            if (karte == aktiv) {
                karte.setPosition(startX, yAktiv);
            }
            rotDegree += rotationAngle;
        }
    }

	public void setKartenPositionenGrossOhneAktiveOhneZIndex() {
		ArrayList<Karte> karten = getKarten();

		// Abwurforte der seitlichen Spieler werden gedreht
		float rotationBaseDegree = 0;
		// Finds the player whose list in getSpielerAbwurf() contains this area and tilts by that
		// player's index: 1 gives +45 degrees, 3 gives -45. Any other index, or no match, keeps 0.
		// The search stops at the first match.
		for (Spieler spieler : UIContext.context.getSpiel().getSpielerListe()) {
			ArrayList<Abwurfort> orte = UIContext.context.getSpielerAbwurf().get(spieler);
			boolean gefunden = false;
			if (orte != null) {
				for (Abwurfort ort : orte) {
					if (equals(ort)) {
						int indexOfSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(spieler);
						switch (indexOfSpieler) {
							case 1:
								rotationBaseDegree += 45;
								break;
							case 3:
								rotationBaseDegree -= 45;
								break;
						}
						gefunden = true;
						break;
					}
				}
			}
			if (gefunden) {
				break;
			}
		}

		// 42.5 is half the 85-wide card, so the fan is centred. It is drawn at full size, with a
		// fixed 15-degree spread, lifted 100 above yOben, and with no active card.
		float startX = (xRechts - xLinks) / 2 + xLinks - 42.5f;
		float startY = yOben;

		float rotDegree = rotationBaseDegree;
		if (karten.size() % 2 == 0) {
			rotDegree += 15f / 2;
		}
		rotDegree = rotDegree - karten.size()/2 * 15f;

		startY -= 100;

		for (Karte karte : karten) {
			karte.setPosition(startX, startY);
			karte.setGroesse(1.0f);
			karte.setSichtbar(true);
			karte.setRotationsZentrum(42.5f, 128);
			karte.setRotation(rotDegree);
			rotDegree += 15;
		}

	}

    public void setKartenPositionenGrossOhneAktive() {
		ArrayList<Karte> karten = getKarten();

		// Abwurforte der seitlichen Spieler werden gedreht
		float rotationBaseDegree = 0;
		for (Spieler spieler : UIContext.context.getSpiel().getSpielerListe()) {
			ArrayList<Abwurfort> orte = UIContext.context.getSpielerAbwurf().get(spieler);
			boolean gefunden = false;
			if (orte != null) {
				for (Abwurfort ort : orte) {
					if (equals(ort)) {
						int indexOfSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(spieler);
						switch (indexOfSpieler) {
							case 1:
								rotationBaseDegree += 45;
								break;
							case 3:
								rotationBaseDegree -= 45;
								break;
						}
						gefunden = true;
						break;
					}
				}
			}
			if (gefunden) {
				break;
			}
		}

        float startX = (xRechts - xLinks) / 2 + xLinks - 42.5f;
        float startY = yOben;

        float rotDegree = rotationBaseDegree;
        if (karten.size() % 2 == 0) {
            rotDegree += 15f / 2;
        }
        rotDegree = rotDegree - karten.size()/2 * 15f;

		startY -= 100;

        for (Karte karte : karten) {
            karte.setPosition(startX, startY);
			// Every card gets z-index 1000. The sortChildren call below reorders the sprite group
			// by z-index so these values take effect.
			karte.setZIndex(1000);
            karte.setGroesse(1.0f);
            karte.setSichtbar(true);
            karte.setRotationsZentrum(42.5f, 128);
            karte.setRotation(rotDegree);
            rotDegree += 15;
        }
		UIContext.context.getSpGroup().sortChildren();
    }


	/**
	 * Outlines the bounds one unit outside the left, right and top edges, with the bottom on
	 * yUnten. Each call attaches four new lines to the main scene.
	 */
	public void zeichneLinien() {

		Line top = new Line(xLinks - 1, yOben - 1, xRechts + 1, yOben - 1);
		Line bottom = new Line(xLinks - 1, yUnten, xRechts + 1, yUnten);
		Line left = new Line(xLinks - 1, yOben - 1, xLinks - 1, yUnten);
		Line right = new Line(xRechts + 1, yOben - 1, xRechts + 1, yUnten);

		top.setColor(0f, 5f, 1.13f);
		bottom.setColor(0f, 5f, 1.13f);
		left.setColor(0f, 5f, 1.13f);
		right.setColor(0f, 5f, 1.13f);

		UIContext.context.getmMainScene().attachChild(top);
		UIContext.context.getmMainScene().attachChild(bottom);
		UIContext.context.getmMainScene().attachChild(left);
		UIContext.context.getmMainScene().attachChild(right);
	}


	@Override
    public boolean isInAblageort(float xPos, float yPos) {
		// The hit area reaches one scaled card height above yOben. For example, yOben 300 at scale
		// 0.5 gives a range of 236 to 364. The comparisons are strict, so points on an edge miss.
		float yObenReal = yOben - 128 * (scale);

		boolean isInFigure = false;

		if (xPos > xLinks && xPos < xRechts && yPos > yObenReal
				&& yPos < yUnten) {
			isInFigure = true;
		}

		return isInFigure;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

}
