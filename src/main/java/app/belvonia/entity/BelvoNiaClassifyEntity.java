/*
 * Plain holder for a classification's id, name and selected flag; toString shows name and id but
 * not selected.
 */
package app.belvonia.entity;

public class BelvoNiaClassifyEntity {
	public String id;
	public String name;
	public boolean selected;

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "BelvoNiaClassifyEntity [name=" + name + ", id=" + id + "]";
	}
}
