/*
 * Routes activity results back to the nested support Fragment that started the request. onStartAct
 * records, under a composed request code, the fragment's index in each FragmentManager from itself
 * up to its top-level ancestor. onActivityResult looks that path up and removes it, so each record
 * is used once. It then walks the path down from the activity's manager through child managers and
 * hands the original 16-bit code to the target fragment.
 */
package expand.widget.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Stack;

public class ActivityResultDispatch {
    /**
     * requestCode作为注册值 高16位存储fragment索引+1 低16位存储原始requestCode
     */
    HashMap<Integer, Stack<Integer>> actRecorder = new HashMap<>();


    //record the fragment's index path for the request code
    public void onStartAct(Fragment fragment, int requestCode) {
        final Stack<Integer> s = new Stack<>();
        // A null fragment leaves the stack empty, and firstElement below then throws
        // NoSuchElementException.
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            int index = f.getFragmentManager().getFragments().indexOf(f);
            s.push(index);
        }
        // Example: a fragment at index 2 of its manager with requestCode 5 gives (3 << 16) + 5 =
        // 196613. The stack's first element is the fragment's own index, because it was pushed
        // first.
        requestCode = ((s.firstElement() + 1) << 16) + (0xffff & requestCode);
        actRecorder.put(requestCode, s);
    }

    public boolean onActivityResult(FragmentActivity act, int requestCode, int resultCode, Intent data) {
        final Stack<Integer> s = actRecorder.get(requestCode);
        if (s != null) {
            actRecorder.remove(requestCode);
        } else return false;

        FragmentManager fm = act.getSupportFragmentManager();
        Fragment f = null;
        // pop yields the outermost ancestor's index first, which matches the top-down walk through
        // child managers. An index that is out of range or no longer holds a fragment ends the
        // dispatch with false.
        while (!s.empty()) {
            try {
                f = fm.getFragments().get(s.pop());
                fm = f.getChildFragmentManager();
            } catch (Exception e) {
                return false;
            }
        }

        if (f == null) {
            return false;
        } else {
            f.onActivityResult(0xffff & requestCode, resultCode, data);
        }
        return true;
    }
}
