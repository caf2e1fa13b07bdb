// Stand-in for Material's text field listener type.
package textfield;

public interface FieldListener {
}
