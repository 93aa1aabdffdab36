package unnamed;

import androidx.core.view.ViewCompat;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevex.bestsignswtoken.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

@SuppressLint({"RestrictedApi"})
public class TransitionImpl extends SharedElementTransition {
  // Only transition.e is read from the transition itself. The other two checks always receive
  // null.
  public static boolean hasTargets(Transition transition) {
    return (! isNullOrEmpty(transition.e) || ! isNullOrEmpty(null) || ! isNullOrEmpty(null));
  }
  
  @Override
  public void addTarget(Object paramObject, View paramView) {
    if (paramObject != null)
      ((Transition)paramObject).addTarget(paramView); 
  }
  
  // Descends into every child of a set. A leaf transition gets the views only if it has no targets
  // in e or f, so a transition that was already targeted is not widened. A null transition does
  // nothing.
  @Override
  public void addTargets(Object paramObject, ArrayList<View> paramArrayList) {
    Transition transition = (Transition)paramObject;
    if (transition == null)
      return; 
    if (transition instanceof TransitionSet) {
      TransitionSet transitionSet = (TransitionSet)transition;
      int i = transitionSet.y.size();
      for (int j = 0; j < i; j++)
        addTargets(transitionSet.getTransitionAt(j), paramArrayList); 
    } else if (! hasTargets(transition) && isNullOrEmpty(transition.f)) {
      int i = paramArrayList.size();
      for (int j = 0; j < i; j++)
        transition.addTarget(paramArrayList.get(j)); 
    } 
  }
  
  // Does nothing if the root is already pending or not yet laid out. Marking the root as pending
  // blocks a second call from stacking another transition before this one starts.
  @Override
  public void beginDelayedTransition(ViewGroup paramViewGroup, Object paramObject) {
    Transition transition = (Transition)paramObject;
    if (! TransitionManagerCompat.pendingSceneRoots.contains(paramViewGroup)) {
      WeakHashMap<View, ViewInfo> weakHashMap = ViewCompat.a;
      if (paramViewGroup.isLaidOut()) {
        TransitionManagerCompat.pendingSceneRoots.add(paramViewGroup);
        // Clones the transition so the caller's object is not changed and can be reused.
        Transition clone = (transition == null ? TransitionManagerCompat.defaultTransition : transition).clone();
        ArrayList<Transition> arrayList = (ArrayList) TransitionManagerCompat.getRunningTransitions().getOrDefault(paramViewGroup, null);
        if (arrayList != null && arrayList.size() > 0) {
          // Running transitions on the same root are paused first, so their mid-animation state is
          // not captured as start values.
          for (Transition running : arrayList)
            running.pause(paramViewGroup); 
        } 
        if (clone != null)
          clone.captureValues(paramViewGroup, true); 
        ViewContainer viewContainer = (ViewContainer)paramViewGroup.getTag(R.id.transition_current_scene);
        if (viewContainer != null) {
          ViewContainer viewContainer1 = (ViewContainer)viewContainer.container.getTag(R.id.transition_current_scene);
        } 
        paramViewGroup.setTag(R.id.transition_current_scene, null);
        if (clone != null) {
          // The listener is registered for both attach-state and pre-draw events. It fires on the
          // next frame, or on detach if the frame never comes.
          TransitionManagerCompat.SceneChangeListener listener = new TransitionManagerCompat.SceneChangeListener(clone, paramViewGroup);
          paramViewGroup.addOnAttachStateChangeListener(listener);
          paramViewGroup.getViewTreeObserver().addOnPreDrawListener(listener);
        } 
      } 
    } 
  }
  
  @Override
  public boolean canHandle(Object paramObject) {
    return paramObject instanceof Transition;
  }
  
  @Override
  public Object cloneTransition(Object paramObject) {
    if (paramObject != null)
      paramObject = ((Transition)paramObject).clone(); 
    return paramObject;
  }
  
  @Override
  public Object mergeTransitions(Object object1, Object object2, Object object3) {
    Transition transition1 = (Transition)object1;
    Transition transition = (Transition)object2;
    Transition transition2 = (Transition)object3;
    if (transition1 != null && transition != null) {
      TransitionSet transitionSet = new TransitionSet();
      transitionSet.addTransition(transition1);
      transitionSet.addTransition(transition);
      transitionSet.setOrdering(1);
      transition1 = transitionSet;
    } else if (transition1 == null) {
      if (transition != null) {
        transition1 = transition;
      } else {
        transition1 = null;
      }
    } 
    if (transition2 != null) {
      TransitionSet transitionSet = new TransitionSet();
      if (transition1 != null)
        transitionSet.addTransition(transition1); 
      transitionSet.addTransition(transition2);
      return transitionSet;
    } 
    return transition1;
  }
  
  // Always returns a set, even an empty one when all inputs are null.
  @Override
  public Object mergeTransitionsTogether(Object object1, Object object2, Object object3) {
    TransitionSet transitionSet = new TransitionSet();
    if (object1 != null)
      transitionSet.addTransition((Transition)object1); 
    if (object2 != null)
      transitionSet.addTransition((Transition)object2); 
    if (object3 != null)
      transitionSet.addTransition((Transition)object3); 
    return transitionSet;
  }
  
  @Override
  public void removeTarget(Object paramObject, View paramView) {
    if (paramObject != null)
      ((Transition)paramObject).removeTarget(paramView); 
  }
  
  // A leaf is rewritten only when its f matches the old list exactly, meaning the same size and
  // all members present. New targets are added before the old ones are removed, so the target list
  // is never empty in between. A null new list removes targets only.
  @Override
  public void replaceTargets(Object paramObject, ArrayList<View> paramArrayList1, ArrayList<View> paramArrayList2) {
    Transition transition = (Transition)paramObject;
    if (transition instanceof TransitionSet) {
      TransitionSet transitionSet = (TransitionSet)transition;
      int i = transitionSet.y.size();
      for (int j = 0; j < i; j++)
        replaceTargets(transitionSet.getTransitionAt(j), paramArrayList1, paramArrayList2); 
    } else if (! hasTargets(transition)) {
      List list = transition.f;
      if (list.size() == paramArrayList1.size() && list.containsAll(paramArrayList1)) {
        int j;
        if (paramArrayList2 == null) {
          j = 0;
        } else {
          j = paramArrayList2.size();
        } 
        int i;
        for (i = 0; i < j; i++)
          transition.addTarget(paramArrayList2.get(i)); 
        for (i = paramArrayList1.size() - 1; i >= 0; i--)
          transition.removeTarget(paramArrayList1.get(i)); 
      } 
    } 
  }
  
  // When the transition ends, the passed view is set to GONE (8) and each listed view to VISIBLE
  // (0). The listener removes itself, so this runs once.
  @Override
  public void setSharedTargets(Object paramObject, final View transition, final ArrayList<View> view) {
    ((Transition)paramObject).addListener(new Transition.TransitionListener() {
          @Override
          public void onTransitionStart(Transition param1Transition) {}
          
          @Override
          public void onTransitionCancel(Transition param1Transition) {}
          
          @Override
          public void onTransitionEnd(Transition param1Transition) {
            param1Transition.removeListener(this);
            transition.setVisibility(8);
            int i = view.size();
            for (int j = 0; j < i; j++)
              ((View)view.get(j)).setVisibility(0); 
          }
          
          @Override
          public void onTransitionPause(Transition param1Transition) {}
          
          @Override
          public void onTransitionResume(Transition param1Transition) {}
        });
  }
  
  // At start, each non-null part drops its listed views as targets. Passing null as the new list
  // means nothing replaces them.
  @Override
  public void mergeTransitionsInSequence(Object paramObject1, final Object exitingValue, final ArrayList<View> exitingViews, final Object sharedValue, final ArrayList<View> sharedViews, final Object enteringValue, final ArrayList<View> enteringViews) {
    ((Transition)paramObject1).addListener(new EmptyDxListener() {
          @Override
          public void onTransitionEnd(Transition param1Transition) {
            param1Transition.removeListener(this);
          }
          
          @Override
          public void onTransitionStart(Transition param1Transition) {
            if (exitingValue != null) {
              TransitionImpl transitionImpl = TransitionImpl.this;
              Object object = exitingValue;
              transitionImpl.replaceTargets(object, exitingViews, (ArrayList<View>)null);
            } 
            if (sharedValue != null) {
              TransitionImpl transitionImpl = TransitionImpl.this;
              Object object = sharedValue;
              transitionImpl.replaceTargets(object, sharedViews, (ArrayList<View>)null);
            } 
            if (enteringValue != null) {
              TransitionImpl transitionImpl = TransitionImpl.this;
              Object object = enteringValue;
              transitionImpl.replaceTargets(object, enteringViews, (ArrayList<View>)null);
            } 
          }
        });
  }
  
  @Override
  public void setEpicenterRect(Object paramObject, Rect paramRect) {
    if (paramObject != null)
      ((Transition)paramObject).setEpicenterCallback(new Transition.EpicenterCallback() {
          }); 
  }
  
  // Screen bounds are measured now, at call time, not when the transition runs. A null view leaves
  // the epicenter unchanged.
  @Override
  public void setEpicenterView(Object paramObject, View paramView) {
    if (paramView != null) {
      Transition transition = (Transition)paramObject;
      Rect rect = new Rect();
      getBoundsOnScreen(paramView, rect);
      transition.setEpicenterCallback(new Transition.EpicenterCallback() {
          });
    } 
  }
  
  // The object must be a TransitionSet. paramView is also appended to the caller's list, so that
  // list is changed by this call.
  @Override
  public void addTargetsToView(Object paramObject, View paramView, ArrayList<View> paramArrayList) {
    Transition transition = (TransitionSet)paramObject;
    List list = transition.f;
    list.clear();
    int i = paramArrayList.size();
    for (int j = 0; j < i; j++)
      addTransitionViews(list, paramArrayList.get(j)); 
    list.add(paramView);
    paramArrayList.add(paramView);
    addTargets(transition, paramArrayList);
  }
  
  // Replaces the set's own f first, then rewrites each child whose f matches the old list. A null
  // set is a no-op.
  @Override
  public void setTargetsList(Object paramObject, ArrayList<View> paramArrayList1, ArrayList<View> paramArrayList2) {
    TransitionSet transitionSet = (TransitionSet)paramObject;
    if (transitionSet != null) {
      transitionSet.f.clear();
      transitionSet.f.addAll(paramArrayList2);
      replaceTargets(transitionSet, paramArrayList1, paramArrayList2);
    } 
  }
  
  // Wraps the transition in a new set, leaving the original untouched. Null gives null.
  @Override
  public Object getEpicenter(Object paramObject) {
    if (paramObject == null)
      return null; 
    TransitionSet transitionSet = new TransitionSet();
    transitionSet.addTransition((Transition)paramObject);
    return transitionSet;
  }
}
