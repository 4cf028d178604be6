// Stand-in for android.databinding.DataBindingComponent (data binding runtime 3.x, not served): the
// component handed to the bindings; this app declares no binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
