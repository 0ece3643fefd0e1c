/*
 * Adapts Transition objects to the untyped TransitionHelper methods, and each override casts its
 * Object arguments to Transition or TransitionSet. The merge methods build TransitionSets. The
 * target methods add, remove or swap views on leaf transitions by recursing through sets, and the
 * listener methods hide or re-target views when a transition starts or ends.
 * beginDelayedTransition registers a cloned transition for a laid-out container that is not
 * already pending, after pausing transitions already running there.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import photogridmaker.photocollage.photogrid.R;

@SuppressLint({"RestrictedApi"})
public class TransitionHelperImpl extends TransitionHelper {
    public static boolean isTransitionEmpty(Transition transition) {
        return !isNullOrEmpty(transition.targetIds) || !isNullOrEmpty(null) || !isNullOrEmpty(null);
    }

    @Override
    public boolean canHandle(Object obj) {
        return obj instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object obj) {
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    @Override
    public Object copyTransition(Object obj) {
        // Wraps rather than clones, so the returned set holds the same transition instance.
        if (obj == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) obj);
        return transitionSet;
    }

    @Override
    public void setEpicenterFromView(Object obj, View view) {
        // A null view leaves the transition unchanged; otherwise the view's on-screen bounds are
        // read into rect before the callback is set.
        if (view != null) {
            Transition transition = (Transition) obj;
            Rect rect = new Rect();
            getBoundsOnScreen(view, rect);
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
            });
        }
    }

    @Override
    public void addTargets(Object obj, ArrayList<View> arrayList) {
        Transition transition = (Transition) obj;
        if (transition == null) {
            return;
        }
        // Sets are walked recursively so that only leaf transitions receive views. A leaf takes
        // them only when isTransitionEmpty is false and its targets list is still empty, so a
        // transition that already has targets keeps them.
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.transitions.size();
            for (int i3 = 0; i3 < size; i3++) {
                addTargets(transitionSet.getTransitionAt(i3), arrayList);
            }
        } else if (!isTransitionEmpty(transition) && isNullOrEmpty(transition.targets)) {
            int size2 = arrayList.size();
            for (int i4 = 0; i4 < size2; i4++) {
                transition.addTarget(arrayList.get(i4));
            }
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        Transition transition = (Transition) obj;
        // A container already in pendingTransitions is skipped, so a second call before the first
        // is handled adds nothing; containers not yet laid out are skipped too.
        if (!TransitionManager.pendingTransitions.contains(viewGroup)) {
            WeakHashMap<View, ViewCompatInfo> weakHashMap = ViewCompat.animatorMap;
            if (viewGroup.isLaidOut()) {
                TransitionManager.pendingTransitions.add(viewGroup);
                if (transition == null) {
                    // A null transition falls back to TransitionManager.defaultTransition. The
                    // clone is what captures values and gets registered, so the passed or default
                    // instance is not changed.
                    transition = TransitionManager.defaultTransition;
                }
                Transition clone = transition.clone();
                ArrayList<Transition> arrayList = (ArrayList) TransitionManager.getRunningTransitions().getOrDefault(viewGroup, null);
                if (arrayList != null && arrayList.size() > 0) {
                    // Transitions already running on this container are paused before start values
                    // are captured.
                    for (Transition runningTransition : arrayList) {
                        runningTransition.pause(viewGroup);
                    }
                }
                if (clone != null) {
                    clone.captureValues(viewGroup, true);
                }
                PendingTransitionTag pendingTransitionTag = (PendingTransitionTag) viewGroup.getTag(R.id.a8r);
                if (pendingTransitionTag != null) {
                    throw null;
                }
                viewGroup.setTag(R.id.a8r, null);
                if (clone != null) {
                    TransitionManager.MultiListener multiListener = new TransitionManager.MultiListener(clone, viewGroup);
                    viewGroup.addOnAttachStateChangeListener(multiListener);
                    viewGroup.getViewTreeObserver().addOnPreDrawListener(multiListener);
                }
            }
        }
    }

    @Override
    public void removeTargetView(Object obj, View view) {
        if (obj != null) {
            ((Transition) obj).removeTarget(view);
        }
    }

    @Override
    public void addTarget(Object obj, View view) {
        if (obj != null) {
            ((Transition) obj).addTarget(view);
        }
    }

    @Override
    public Object mergeTransitionsTogether(Object obj, Object obj2, Object obj3) {
        // Null arguments are skipped, so three nulls still give an empty TransitionSet, never
        // null.
        TransitionSet transitionSet = new TransitionSet();
        if (obj != null) {
            transitionSet.addTransition((Transition) obj);
        }
        if (obj2 != null) {
            transitionSet.addTransition((Transition) obj2);
        }
        if (obj3 != null) {
            transitionSet.addTransition((Transition) obj3);
        }
        return transitionSet;
    }

    @Override
    public Object mergeTransitions(Object obj, Object obj2, Object obj3) {
        Transition transition;
        Transition transition2 = (Transition) obj;
        Transition transition3 = (Transition) obj2;
        Transition transition4 = (Transition) obj3;
        // When either of the first two is null, the other is used alone (null if both are); when
        // both are set, they go into one set with ordering 1. Example: (a, null, c) gives a set of
        // a and c, and (a, b, null) gives the ordered set of a and b.
        if (transition2 == null || transition3 == null) {
            if (transition2 != null) {
                transition3 = transition2;
            }
            transition = transition3;
        } else {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(transition2);
            transitionSet.addTransition(transition3);
            transitionSet.setOrdering(1);
            transition = transitionSet;
        }
        if (transition4 == null) {
            return transition;
        }
        TransitionSet transitionSet2 = new TransitionSet();
        // A null combined first part leaves only the third transition in the outer set.
        if (transition != null) {
            transitionSet2.addTransition(transition);
        }
        transitionSet2.addTransition(transition4);
        return transitionSet2;
    }

    @Override
    public void replaceTargets(Object obj, View view, ArrayList<View> arrayList) {
        // obj must be a TransitionSet. Its own targets are rebuilt from each given view with its
        // children, plus view. view is also appended to the caller's list before addTargets pushes
        // that list to the child transitions.
        TransitionSet transitionSet = (TransitionSet) obj;
        List list = transitionSet.targets;
        list.clear();
        int size = arrayList.size();
        for (int i3 = 0; i3 < size; i3++) {
            TransitionHelper.addViewAndChildren(list, arrayList.get(i3));
        }
        list.add(view);
        arrayList.add(view);
        addTargets(transitionSet, arrayList);
    }

    @Override
    public void scheduleTargetChange(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2) {
        Transition transition = (Transition) obj;
        // Swaps targets only on leaves whose current targets are exactly the old views: same size
        // and containing all of them. New views from arrayList2 are added first, then the old ones
        // are removed from last to first; a null arrayList2 only removes.
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.transitions.size();
            for (int i3 = 0; i3 < size; i3++) {
                scheduleTargetChange(transitionSet.getTransitionAt(i3), arrayList, arrayList2);
            }
        } else if (!isTransitionEmpty(transition)) {
            List list = transition.targets;
            if (list.size() == arrayList.size() && list.containsAll(arrayList)) {
                int size2 = arrayList2 == null ? 0 : arrayList2.size();
                for (int i4 = 0; i4 < size2; i4++) {
                    transition.addTarget(arrayList2.get(i4));
                }
                for (int size3 = arrayList.size() - 1; size3 >= 0; size3--) {
                    transition.removeTarget(arrayList.get(size3));
                }
            }
        }
    }

    @Override
    public void setEpicenter(Object obj, Rect rect) {
        if (obj != null) {
            ((Transition) obj).setEpicenterCallback(new Transition.EpicenterCallback() {
            });
        }
    }

    @Override
    public void setTargets(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2) {
        // A null obj does nothing and a non-TransitionSet throws ClassCastException. Otherwise the
        // set's own targets become the new views, and the child transitions then swap old views
        // for new.
        Transition transition = (TransitionSet) obj;
        if (transition != null) {
            transition.targets.clear();
            transition.targets.addAll(arrayList2);
            scheduleTargetChange(transition, arrayList, arrayList2);
        }
    }

    @Override
    public void setupHideListener(Object obj, final View view, final ArrayList<View> arrayList) {
        ((Transition) obj).addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // On end the listener detaches itself, sets view to GONE and makes each view in
                // the list VISIBLE; start, cancel, pause and resume do nothing.
                transition.removeListener(this);
                view.setVisibility(8);
                int size = arrayList.size();
                for (int i3 = 0; i3 < size; i3++) {
                    ((View) arrayList.get(i3)).setVisibility(0);
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    @Override
    public void setupSharedElementListener(Object obj, final Object obj2, final ArrayList<View> arrayList, final Object obj3, final ArrayList<View> arrayList2, final Object obj4, final ArrayList<View> arrayList3) {
        ((Transition) obj).addListener(new TransitionListenerWrapper() {
            @Override
            public void onTransitionStart(Transition transition) {
                // Passing null as the new list means each non-null transition only loses its
                // listed views, and only on leaves whose targets are exactly those views; end just
                // removes this listener.
                Object obj5 = obj2;
                if (obj5 != null) {
                    TransitionHelperImpl.this.scheduleTargetChange(obj5, arrayList, null);
                }
                Object obj6 = obj3;
                if (obj6 != null) {
                    TransitionHelperImpl.this.scheduleTargetChange(obj6, arrayList2, null);
                }
                Object obj7 = obj4;
                if (obj7 != null) {
                    TransitionHelperImpl.this.scheduleTargetChange(obj7, arrayList3, null);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                transition.removeListener(this);
            }
        });
    }
}
