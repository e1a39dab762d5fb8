/*
 * Plain holder of an id and name, with toString printing both fields.
 */
package app.belvonia.entity;

public class RankEntity {
	public String id;
	public String name;

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "RankEntity [id=" + id + ", name=" + name + "]";
	}

}
