/*
 * Adapts a Transition framework to the SharedElementTransition contract, where transitions arrive
 * as plain Objects that each method casts to Transition or TransitionSet. Methods edit a
 * transition's target views, merge transitions into TransitionSets, attach self-removing listeners
 * that adjust visibility or targets, or start a delayed transition on a scene root. Target edits
 * recurse through TransitionSet children and only change leaves for which hasTargets is false.
 * beginDelayedTransition shares TransitionManagerCompat's set of pending scene roots and its map
 * of running transitions per root.
 */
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
  public static boolean hasTargets(Transition transition) {
    // Only transition.e can change the result, since the other two calls receive a literal null.
    return (! isNullOrEmpty(transition.e) || ! isNullOrEmpty(null) || ! isNullOrEmpty(null));
  }
  
  @Override
  public void addTarget(Object transitionObj, View view) {
    if (transitionObj != null)
      ((Transition)transitionObj).addTarget(view); 
  }
  
  // Recurses into every child of a set. A leaf receives the views only when hasTargets is false
  // and its f list is empty, so a leaf that already has targets keeps them unchanged.
  @Override
  public void addTargets(Object transitionObj, ArrayList<View> views) {
    Transition transition = (Transition)transitionObj;
    if (transition == null)
      return; 
    if (transition instanceof TransitionSet) {
      TransitionSet transitionSet = (TransitionSet)transition;
      int count = transitionSet.y.size();
      for (int i = 0; i < count; i++)
        addTargets(transitionSet.getTransitionAt(i), views); 
    } else if (! hasTargets(transition) && isNullOrEmpty(transition.f)) {
      int count = views.size();
      for (int i = 0; i < count; i++)
        transition.addTarget(views.get(i)); 
    } 
  }
  
  @Override
  public void beginDelayedTransition(ViewGroup sceneRoot, Object transitionObj) {
    Transition transition = (Transition)transitionObj;
    // A root that is already pending, or one not yet laid out, is skipped entirely. A second call
    // for the same root therefore does nothing while it stays in the pending set.
    if (! TransitionManagerCompat.pendingSceneRoots.contains(sceneRoot)) {
      WeakHashMap<View, ViewInfo> weakHashMap = ViewCompat.a;
      if (sceneRoot.isLaidOut()) {
        TransitionManagerCompat.pendingSceneRoots.add(sceneRoot);
        // Starts from a clone of the given transition, or of the default transition when null is
        // passed.
        Transition clone = (transition == null ? TransitionManagerCompat.defaultTransition : transition).clone();
        ArrayList<Transition> runningTransitions = (ArrayList) TransitionManagerCompat.getRunningTransitions().getOrDefault(sceneRoot, null);
        // Transitions already running on this root are paused before start values are captured for
        // the new one.
        if (runningTransitions != null && runningTransitions.size() > 0) {
          for (Transition running : runningTransitions)
            running.pause(sceneRoot); 
        } 
        if (clone != null)
          clone.captureValues(sceneRoot, true); 
        ViewContainer viewContainer = (ViewContainer)sceneRoot.getTag(R.id.transition_current_scene);
        if (viewContainer != null) {
          ViewContainer viewContainer1 = (ViewContainer)viewContainer.container.getTag(R.id.transition_current_scene);
        } 
        // Clears the root's current-scene tag.
        sceneRoot.setTag(R.id.transition_current_scene, null);
        if (clone != null) {
          // The same listener object is registered for attach-state changes and for pre-draw on
          // the root.
          TransitionManagerCompat.SceneChangeListener listener = new TransitionManagerCompat.SceneChangeListener(clone, sceneRoot);
          sceneRoot.addOnAttachStateChangeListener(listener);
          sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        } 
      } 
    } 
  }
  
  @Override
  public boolean canHandle(Object transition) {
    return transition instanceof Transition;
  }
  
  @Override
  public Object cloneTransition(Object transition) {
    // Null is passed through as null; anything else must be a Transition.
    if (transition != null)
      transition = ((Transition)transition).clone(); 
    return transition;
  }
  
  // When exit and enter are both present they become one set with ordering 1, holding exit then
  // enter; if only one is present it is used alone. A shared-element transition, when given, is
  // wrapped with that result in a fresh set. Example: exit A, enter null and shared S give a set
  // of A and S; all three null give null.
  @Override
  public Object mergeTransitions(Object exitTransitionObj, Object enterTransitionObj, Object sharedElementTransitionObj) {
    Transition staggered = (Transition)exitTransitionObj;
    Transition enterTransition = (Transition)enterTransitionObj;
    Transition sharedElementTransition = (Transition)sharedElementTransitionObj;
    if (staggered != null && enterTransition != null) {
      TransitionSet transitionSet = new TransitionSet();
      transitionSet.addTransition(staggered);
      transitionSet.addTransition(enterTransition);
      transitionSet.setOrdering(1);
      staggered = transitionSet;
    } else if (staggered == null) {
      if (enterTransition != null) {
        staggered = enterTransition;
      } else {
        staggered = null;
      }
    } 
    if (sharedElementTransition != null) {
      TransitionSet transitionSet = new TransitionSet();
      if (staggered != null)
        transitionSet.addTransition(staggered); 
      transitionSet.addTransition(sharedElementTransition);
      return transitionSet;
    } 
    return staggered;
  }
  
  // Unlike mergeTransitions this never returns null: with all three arguments null it returns an
  // empty TransitionSet.
  @Override
  public Object mergeTransitionsTogether(Object transition1, Object transition2, Object transition3) {
    TransitionSet transitionSet = new TransitionSet();
    if (transition1 != null)
      transitionSet.addTransition((Transition)transition1); 
    if (transition2 != null)
      transitionSet.addTransition((Transition)transition2); 
    if (transition3 != null)
      transitionSet.addTransition((Transition)transition3); 
    return transitionSet;
  }
  
  @Override
  public void removeTarget(Object transitionObj, View view) {
    if (transitionObj != null)
      ((Transition)transitionObj).removeTarget(view); 
  }
  
  // A leaf is rewritten only when its f list has the same size as oldTargets and contains all of
  // them. Each new view is then added as a target and each old one removed, last first; a null
  // newTargets only removes. Example: f holding a and b, old b and a, new c: c is added, then a
  // and b are removed.
  @Override
  public void replaceTargets(Object transitionObj, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
    Transition transition = (Transition)transitionObj;
    if (transition instanceof TransitionSet) {
      TransitionSet transitionSet = (TransitionSet)transition;
      int count = transitionSet.y.size();
      for (int i = 0; i < count; i++)
        replaceTargets(transitionSet.getTransitionAt(i), oldTargets, newTargets); 
    } else if (! hasTargets(transition)) {
      List targets = transition.f;
      if (targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
        int newCount;
        if (newTargets == null) {
          newCount = 0;
        } else {
          newCount = newTargets.size();
        } 
        int i;
        for (i = 0; i < newCount; i++)
          transition.addTarget(newTargets.get(i)); 
        for (i = oldTargets.size() - 1; i >= 0; i--)
          transition.removeTarget(oldTargets.get(i)); 
      } 
    } 
  }
  
  // The listener detaches itself on end, so it runs once, then hides fragmentView and makes each
  // view in exitingViews visible. The list is read when the transition ends, so changes made to it
  // before then take effect.
  @Override
  public void setSharedTargets(Object exitTransitionObj, final View fragmentView, final ArrayList<View> exitingViews) {
    ((Transition)exitTransitionObj).addListener(new Transition.TransitionListener() {
          @Override
          public void onTransitionStart(Transition transition) {}
          
          @Override
          public void onTransitionCancel(Transition transition) {}
          
          @Override
          public void onTransitionEnd(Transition transition) {
            transition.removeListener(this);
            fragmentView.setVisibility(View.GONE);
            int count = exitingViews.size();
            for (int i = 0; i < count; i++)
              exitingViews.get(i).setVisibility(View.VISIBLE); 
          }
          
          @Override
          public void onTransitionPause(Transition transition) {}
          
          @Override
          public void onTransitionResume(Transition transition) {}
        });
  }
  
  // When the overall transition starts, each non-null sub-transition has the targets matching its
  // view list removed, because null is passed as the new targets. The end callback only detaches
  // the listener.
  @Override
  public void mergeTransitionsInSequence(Object overallTransitionObj, final Object exitingValue, final ArrayList<View> exitingViews, final Object sharedValue, final ArrayList<View> sharedViews, final Object enteringValue, final ArrayList<View> enteringViews) {
    ((Transition)overallTransitionObj).addListener(new EmptyDxListener() {
          @Override
          public void onTransitionEnd(Transition transition) {
            transition.removeListener(this);
          }
          
          @Override
          public void onTransitionStart(Transition transition) {
            if (exitingValue != null) {
              TransitionImpl.this.replaceTargets(exitingValue, exitingViews, null);
            } 
            if (sharedValue != null) {
              TransitionImpl.this.replaceTargets(sharedValue, sharedViews, null);
            } 
            if (enteringValue != null) {
              TransitionImpl.this.replaceTargets(enteringValue, enteringViews, null);
            } 
          }
        });
  }
  
  @Override
  public void setEpicenterRect(Object transitionObj, Rect epicenter) {
    if (transitionObj != null)
      ((Transition)transitionObj).setEpicenterCallback(new Transition.EpicenterCallback() {
          }); 
  }
  
  @Override
  public void setEpicenterView(Object transitionObj, View view) {
    if (view != null) {
      Transition transition = (Transition)transitionObj;
      Rect rect = new Rect();
      getBoundsOnScreen(view, rect);
      transition.setEpicenterCallback(new Transition.EpicenterCallback() {
          });
    } 
  }
  
  // The object must be a TransitionSet. nonExistentView is also appended to the caller's list, so that
  // list is changed by this call.
  @Override
  public void addTargetsToView(Object transitionObj, View nonExistentView, ArrayList<View> sharedViews) {
    Transition transition = (TransitionSet)transitionObj;
    List targets = transition.f;
    // Rebuilds the set's own target list from the shared views via addTransitionViews, plus the
    // placeholder. The addTargets call then reaches only the child transitions, giving the
    // extended list to those with no targets.
    targets.clear();
    int count = sharedViews.size();
    for (int i = 0; i < count; i++)
      addTransitionViews(targets, sharedViews.get(i)); 
    targets.add(nonExistentView);
    sharedViews.add(nonExistentView);
    addTargets(transition, sharedViews);
  }
  
  @Override
  public void setTargetsList(Object sharedElementTransitionObj, ArrayList<View> sharedElementsOut, ArrayList<View> sharedElementsIn) {
    TransitionSet transitionSet = (TransitionSet)sharedElementTransitionObj;
    if (transitionSet != null) {
      // replaceTargets recurses into the children without touching the set's own f list, so that
      // list is replaced with the incoming views here first. A null set is ignored.
      transitionSet.f.clear();
      transitionSet.f.addAll(sharedElementsIn);
      replaceTargets(transitionSet, sharedElementsOut, sharedElementsIn);
    } 
  }
  
  @Override
  public Object getEpicenter(Object transitionObj) {
    // Null gives null; otherwise the transition is wrapped as the single child of a new
    // TransitionSet.
    if (transitionObj == null)
      return null; 
    TransitionSet transitionSet = new TransitionSet();
    transitionSet.addTransition((Transition)transitionObj);
    return transitionSet;
  }
}
