(function () {
  if (window.__perfMonitor) return;
  window.__perfMonitor = true;
  window.addEventListener('load', function () {
    var t = performance.timing;
    console.log('perf: dom ' + (t.domContentLoadedEventEnd - t.navigationStart) + ' ms, load ' + (t.loadEventEnd - t.navigationStart) + ' ms');
  });
})();
